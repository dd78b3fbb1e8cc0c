package fi.obrebex.moodpipes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

/** Common screen object shown by the main menu screen or a player trying to continue playing. It contains a menu with
 * selectable levels. Each level is selected from a text file that's contained in the asset folder. Each instance of
 * LevelSelectScreen contains a table, a header label, and buttons. All these constitute a menu GUI.
 */
public class LevelSelectScreen extends ScreenAdapter {
    private final SpriteBatch batch;
    private final MainGame game;
    private final Stage stage;
    private final Texture background;
    private final Table table;

    public LevelSelectScreen(MainGame game) {
        this.game = game;
        this.batch = game.getBatch();
        // The stage shares the game's SpriteBatch, so disposing the stage must not be relied on to
        // keep the batch alive.
        stage = new Stage(new FitViewport(MainGame.viewWidth, MainGame.viewHeight) , batch);

        background = game.getAssets().get("background.png", Texture.class);
        table = new Table();
        table.setDebug(false);
        table.setFillParent(true);
        stage.addActor(table);

        table.defaults().pad(20);
        table.add(game.createStyledLabel(game.translate("levelselect"), "header")).colspan(2);
        table.row();

        /* Populates the table with buttons leading to various levels. */
        populateLevels();

        TextButton returnButton = game.createButton(game.translate("return"), 400, 120, 0, 0);
        returnButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                game.audio.clickSound.play();
                game.setScreen(new MainMenuScreen(game));
            }
        });
        table.add(returnButton).colspan(2).height(returnButton.getHeight()).row();

        Gdx.input.setInputProcessor(stage);
    }

    /* Generates a button for the 10 levels in the game, each with an index and standard size. Two buttons are placed
     * on each row of the table.
     */
    public void populateLevels() {
        /* check locale to decide which file to read */
        String languageCode = game.getLocale().getLanguage();
        // Only English and Finnish level files are looked up; any other language falls back to
        // English.
        if (!languageCode.equalsIgnoreCase("en") && !languageCode.equalsIgnoreCase("fi"))
            languageCode = "en";
        TextButton levelButtons[] = new TextButton[10];
        String button_text = "";

        for (int i = 0; i < 10; i++) {
            button_text = "" + (i + 1);
            levelButtons[i] = game.createButton(button_text, 125, 125, 0, 0);
            // The button name holds the level file name, for example level3_fi.txt, which the
            // listener reads back.
            levelButtons[i].setName("level" + (i + 1) + "_" + languageCode + ".txt");

            levelButtons[i].addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    game.audio.clickSound.play();
                    FileHandle file = Gdx.files.internal(actor.getName());
                    String lines[] = file.readString().split("\\r?\\n");

                    /* Line 0 is the description, line 1 the grid size, then one line of type/rotation pairs per row,
                     * followed by the win description and the mood. */
                    int rows = Character.getNumericValue(lines[1].charAt(0));
                    int cols = Character.getNumericValue(lines[1].charAt(1));
                    char[][] pipeTypes = new char[rows][cols];
                    int rotations[][] = new int[rows][cols];

                    for (int i = 0; i < rows; i++) {
                        for (int j = 0; j < cols; j++) {
                            // Each row line holds a type character followed by a rotation
                            // character for every column, so column j starts at index j * 2.
                            pipeTypes[i][j] = lines[i + 2].charAt(j * 2);
                            // The rotation is stored as the character code itself, not its numeric
                            // digit value.
                            rotations[i][j] = lines[i + 2].charAt(j * 2 + 1);
                        }
                    }

                    // The win description and mood lines come right after the last grid row, at
                    // indexes rows + 2 and rows + 3.
                    game.setScreen(new IntroScreen(game, lines[0],cols, rows, pipeTypes, rotations, lines[rows + 2], lines[rows + 3]));
                }
            });
            table.add(levelButtons[i]).size(200, 140).spaceLeft(50).spaceTop(10);
            // A new row starts after every odd index, giving two buttons per row.
            if (i % 2 != 0)
                table.row();
        }
    }
    @Override
    public void dispose() {
        stage.dispose();
    }
    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The clear color is set after the clear call, so it takes effect on the next frame.
        Gdx.gl.glClearColor(0.27450982f, 0.078431375f, 0.3137255f, 0);

        batch.begin();
        batch.draw(background, 0, 0);
        batch.end();

        stage.act(delta);
        stage.draw();

        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK))
            game.setScreen(new MainMenuScreen(game));
    }
    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }
}
