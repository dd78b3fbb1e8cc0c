package fi.obrebex.moodpipes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

import fi.obrebex.moodpipes.pipe.Pipe;

import java.util.ArrayList;
import java.util.List;

/** Main screen of the game. It is constructed in the IntroScreen after going through LevelSelectScreen. The
 * level in this case is a grid of pipes and it is passed as parameters in the constructor. The level mood is also defined as
 * a parameter and is available to all pipes contained on this grid. In addition, a countdown timer is also implemented
 * to show how much time the player has left during the level. */

public class GameScreen extends ScreenAdapter {
    private final MainGame game;
    private final int rows, cols;
    private final Stage stage;
    /**
     * Stands in for any neighbour outside the grid, so pipes never receive null neighbours.
     */
    private final Pipe emptyPipe;

    private Pipe[][] pipes;
    private Table pipeTable;
    private Color mood;
    private long loopId;

    /**
     * One third of the base rate; each increaseSpeed call triples it, reaching 1, 3 and then 9
     * after three steps.
     */
    private float speed = 0.333333333333f;
    private int speedStep = 1;
    private float pitch = 1;

    private boolean paused = false;
    private boolean finished = false;

    private TextButton lostButton, wonButton, pauseButton;
    private Label timerLabel;

    char[][] pipeTypes;
    /**
     * Counts down 10 units per second, so 1000 gives about 100 seconds, less 10 for each penalty.
     */
    private float timeLeft = 1000;
    int[][] rotations;

    /**
     * Constructor for GameScreen class.
     * @param game A parent instance, contains attributes and methods shared across various classes such as assets.
     * @param rows Number of rows on the level spec.
     * @param rotations Rotation data of the level.
     * @param mood Level mood.
     */
    public GameScreen(MainGame game, int cols, int rows, char[][] pipeTypes, int[][] rotations, final String winDescription, String mood) {
        this.game = game;
        this.rotations = rotations;
        this.pipeTypes = pipeTypes;
        this.rows = rows;
        this.cols = cols;

        stage = new Stage(new FitViewport(MainGame.viewWidth, MainGame.viewHeight));
        Gdx.input.setInputProcessor(stage);
        this.mood = colorForMood(mood);

        /* Set up the audio. */
        game.audio.stopAll();
        // The returned id is needed to pause, resume and re-pitch this particular loop.
        loopId = game.audio.ambientSound.loop();

        pipeTable = new Table();
        pipeTable.setDebug(false);
        Table myTable = new Table();
        myTable.setFillParent(true);
        myTable.setDebug(false);
        stage.addActor(myTable);

        /* Creates a dummy pipe object when outside neighbours are requested */
        emptyPipe = Pipe.createFromChar(' ', 0, this);

        /* Actual construction of the grid. */
        buildGrid();

        /* Here we build the buttons that show on "You Won"/"You Lost" screens. */
        lostButton = game.createButton(game.translate("youlost"), 401, 101, 0, 0);
        lostButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.audio.clickSound.play();
                game.setScreen(new LevelSelectScreen(game));
            }
        });

        lostButton.setVisible(false);

        wonButton = game.createButton(game.translate("youwon"), 401, 101, 0, 0);
        wonButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.audio.clickSound.play();
                game.setScreen(new ResultScreen(game, winDescription));
            }
        });

        wonButton.setVisible(false);

        pauseButton = game.createButton(game.translate("pause"), 401, 100, 0, 0);
        pauseButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.audio.clickSound.play();
                // When already paused this branch continues the game: pipes are enabled and the
                // grid is shown again.
                if (paused) {
                    resumePipes();
                    pipeTable.setVisible(true);
                    pauseButton.setText(game.translate("pause"));
                    game.audio.ambientSound.resume(loopId);
                    paused = false;
                } else
                {
                    // Pausing disables pipe input and hides the grid.
                    pausePipes();
                    pipeTable.setVisible(false);
                    pauseButton.setText(game.translate("continue"));
                    game.audio.ambientSound.pause(loopId);
                    paused = true;
                }
            }
        });

        timerLabel = game.createStyledLabel("0", "header");
        // Width 400 is in virtual viewport units.
        timerLabel.setWidth(400);

        myTable.add(timerLabel).pad(20).row();
        myTable.add(pipeTable).expand().row();

        /* Put the pause button and the victory/lose buttons in one cell using a stack. */
        Stack buttonStack = new Stack(); // a stack to put everything over the pause button
        // Later children of a Stack draw on top, so the won and lost buttons cover the pause
        // button once shown.
        buttonStack.add(pauseButton);
        buttonStack.add(wonButton);
        buttonStack.add(lostButton);
        buttonStack.setWidth(pauseButton.getWidth());
        buttonStack.setHeight(pauseButton.getHeight());

        myTable.add(buttonStack).width(buttonStack.getWidth()).height(buttonStack.getHeight()).pad(20);
    }

    /** Maps a mood name to its RGBA color. */
    public static Color colorForMood(String mood) {
        // Matching ignores case; an unknown mood gives white, and a null mood throws.
        switch (mood.toLowerCase()) {
            case "joy":
                return new Color(0.95f, 0.95f, 0, 1);
            case "fear":
                return new Color(0.8f, 0.8f, 0.8f, 1);
            case "sadness":
                return new Color(0, 0.5f, 1, 1);
            case "guilt":
                return new Color(0, 0, 0, 1);
            case "shame":
                return new Color(0, 0.7f, 0, 1);
            case "anger":
                return new Color(0.7f, 0, 0, 1);
            default:
                return new Color(1, 1, 1, 1);
        }
    }

    /** Creates the pipes from the level data and joins them together. */
    private void buildGrid() {
        pipes = new Pipe[rows][cols];

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Each pipe is 720 / 5 = 144 units square, so five columns fill the viewport
                // width.
                Pipe pipe = Pipe.create(Pipe.typeOf(pipeTypes[i][j]), rotations[i][j], this);
                pipe.setHeight(MainGame.viewWidth / 5);
                pipe.setWidth(MainGame.viewWidth / 5);
                // The origin at the centre makes rotations turn in place.
                pipe.setOrigin(pipe.getWidth() / 2, pipe.getHeight() / 2);
                pipes[i][j] = pipe;
            }
        }
        linkPipes();
    }

    private void resumePipes() {
        for (Pipe[] row : pipes) {
            for (Pipe pipe : row)
                pipe.enable();
        }
    }

    private void pausePipes() {
        for (Pipe[] row : pipes)
        {
            for (Pipe pipe : row)
                pipe.disable();
        }
    }

    /** Accesses the pipes array and informs each pipe of its own neighbours that they are connected to. */
    private void linkPipes() {
        for (int i = 0; i < pipes.length; i++) {
            for (int j = 0; j < pipes[i].length; j++) {
                // Grid coordinates are passed before neighbours are linked.
                pipes[i][j].onResize(i, j);
                pipes[i][j].setNeighbours(getNeighbours(i, j));
            }
        }
        // The table is rebuilt from the array, so row order in the table follows the pipes array.
        layoutPipes();
    }

    @Override
    public void dispose() {
        for (Pipe[] row : pipes) {
            for (Pipe pipe: row)
                pipe.dispose();
        }
        emptyPipe.dispose();
        stage.dispose();
    }
    @Override
    public void hide() {
        // Resources are freed as soon as the screen is left.
        dispose();
    }

    public void increaseSpeed() {
        if (paused || finished)
            return;

        // At most three increases happen, since speedStep stops at 4.
        if (speedStep < 4)
            speedStep++;
        else
            return;

        /* 1: Change the pitch of the audio. */
        game.audio.ambientSound.stop();
        pitch *= 1.1f;
        loopId = game.audio.ambientSound.loop();
        game.audio.ambientSound.setPitch(loopId, pitch);

        /* 2: Increase animation rate. */
        speed *= 3;
        for (Pipe[] row : pipes)
        {
            for (Pipe pipe : row)
                pipe.setSpeed(speed);
        }
    }

    /** Specific end actions depending on the value of the parameter. */
    public void endGame(boolean victory) {
        game.audio.ambientSound.stop();
        // The pause button is removed from the stage on the next act, so it cannot be pressed
        // again.
        pauseButton.addAction(Actions.removeActor()); // cannot pause anymore
        pausePipes();
        // Setting finished stops the timer in render and blocks further speed increases.
        finished = true;
        /* Do appropriate actions for winning or losing. */
        Actor click;
        if (victory)
        {
            pauseButton.setVisible(false);
            click = wonButton;
        }
        else
        {
            pauseButton.setVisible(false);
            click = lostButton;
        }
        click.setVisible(true);
    }

    public AssetManager getAssets()
    {
        return game.getAssets();
    }

    public Color getMood()
    {
        return mood;
    }

    public float getSpeed()
    {
        return speed;
    }

    public List<Pipe> getNeighbours (int row, int col) {
        List<Pipe> neighbours = new ArrayList<>();
        // Neighbours are listed in the order up, right, down, left.
        neighbours.add(getPipe(row - 1, col));
        neighbours.add(getPipe(row, col + 1));
        neighbours.add(getPipe(row + 1, col));
        neighbours.add(getPipe(row, col - 1));
        return neighbours;
    }

    /** Check the bounds of the requested Pipe first. Whilst valid coordinates return their pipe, invalid ones return an
     * empty dummy pipe instead. */
    public Pipe getPipe(int row, int col) {
        // Coordinates outside 0..rows-1 or 0..cols-1 return the shared empty pipe.
        Pipe pipe = emptyPipe;
        if (row >= 0 && row < rows && col >= 0 && col < cols)
            pipe = pipes[row][col];
        return pipe;
    }

    public void penalize() {
        // The clamp in render keeps the shown time from going below zero.
        timeLeft -= 10;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 0.54901963f, 0.627451f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The timer runs only while playing, at 10 units per second.
        if (!finished && !paused)
            timeLeft -= delta * 10;
        if (timeLeft <= 0)
            timeLeft = 0; // No negative fractions of time.
        timerLabel.setText(Integer.toString((int) timeLeft));

        stage.act(delta);
        stage.draw();

        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            // The ambient loop is stopped here because the level select screen does not stop audio
            // itself.
            game.audio.ambientSound.stop();
            game.setScreen(new LevelSelectScreen(game));
        }
    }
    @Override
    public void resize (int width, int height)
    {
        stage.getViewport().update(width, height, true);
    }

    /** Adds all row cells of the pipes array to the pipe table. **/
    public void layoutPipes() {
        pipeTable.clearChildren();
        for (Pipe[] row : pipes) {
            for (Pipe pipe : row)
                pipeTable.add(pipe);
            pipeTable.row();
        }
    }
}
