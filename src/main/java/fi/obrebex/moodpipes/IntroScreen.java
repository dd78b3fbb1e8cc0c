package fi.obrebex.moodpipes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

/** Screen shown after selecting a level in LevelSelectScreen. It shows the level description and a button to begin.
 * This screen's constructor requires parameters for constructing the GameScreen, so the level does not have to be
 * loaded from files again. */

public class IntroScreen extends ScreenAdapter {
    private final MainGame game;
    private final SpriteBatch batch;
    private final Stage stage;
    private final Texture background;

    /**
     * @param game The parent object from MainGame.
     * @param rows Number of rows on the level spec.
     * @param rotations Rotation data of the level.
     * @param mood Level mood.
     */
    public IntroScreen(final MainGame game, String description, final int cols, final int rows, final char[][] pipeTypes, final int[][] rotations, final  String winDescription, final String mood) {
        this.game = game;
        // Each screen owns its own stage and takes over input on construction.
        stage = new Stage(new FitViewport(MainGame.viewWidth, MainGame.viewHeight));
        Gdx.input.setInputProcessor(stage);
        batch = game.getBatch();
        // Texture owned by the game's AssetManager, so dispose below frees only the stage.
        background = game.getAssets().get("background.png", Texture.class); //Get the background from the AssetManager of game.

        Table myTable = new Table();
        myTable.setDebug(false);
        myTable.setPosition(0, 0);
        myTable.setFillParent(true);
        stage.addActor(myTable);

        Label label = game.createStyledLabel(description, "default");
        label.setWrap(true);
        label.setAlignment(Align.top, Align.center);
        myTable.add(label).fill().expand().pad(20);
        myTable.row();

        // The button is clamped to at least 120 high, so a height of 100 comes out as 120.
        TextButton beginButton = game.createButton(game.translate("begin"), 400, 100, 0, 0);
        beginButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.audio.clickSound.play();
                // The level data parsed in LevelSelectScreen is passed on unchanged, so the file
                // is not read again.
                game.setScreen(new GameScreen(game, cols, rows, pipeTypes, rotations, winDescription, mood));
            }
        });

        myTable.add(beginButton).width(beginButton.getWidth()).height(beginButton.getHeight()).pad(20);
        myTable.row();
    }
    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public void hide() {
        // The stage is freed whenever the screen is left, so an instance must not be shown a
        // second time.
        dispose();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // The clear color components are in the 0 to 1 range that GL expects.
        Gdx.gl.glClearColor(0.27450982f, 0.078431375f, 0.3137255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();
        // The background is drawn before the stage, so the UI sits on top of it.
        batch.draw(background, 0, 0);
        batch.end();

        stage.act(delta);
        stage.draw();

        // BACK is caught in MainGame, so without this check the key would do nothing here.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK))
            game.setScreen(new LevelSelectScreen(game));
    }
    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }
}
