/*
 * Shows a wrapped description above a button that returns the player to level selection, drawn
 * over a background image on a purple clear color. The constructor sends input to its stage,
 * restarts the shared background music and builds the layout. Render draws the background with the
 * game's shared batch before drawing the stage. Leaving by the button or the back key triggers
 * hide, which disposes the stage and the texture this screen loaded itself.
 */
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

/** Common screen object that appears only after winning. It has a button for returning to the level selection
 * screen and the basic background that appears in other screens. */
public class ResultScreen extends ScreenAdapter {
    private final MainGame game;
    private final Stage stage;
    private final SpriteBatch batch;
    private final Texture background;

    public ResultScreen(MainGame game, String resultDescription) {
        this.game = game;
        stage = new Stage(new FitViewport(MainGame.viewWidth, MainGame.viewHeight));
        // Only the stage set as input processor gets touch events, so without this the continue
        // button would not respond.
        Gdx.input.setInputProcessor(stage);

        this.batch = game.getBatch();
        // The texture is loaded from the file here rather than taken from the game's AssetManager,
        // so this screen owns it and releases it in dispose.
        background = new Texture(Gdx.files.internal("background.png"));

        /* Instead of creating new instances of the audio files in their respective screens, we share them across instances. */
        game.audio.stopAll();
        // stopAll runs first so sounds still playing from the previous screen end before the music
        // starts.
        game.audio.backgroundMusic.play();

        Table myTable = new Table();
        myTable.setFillParent(true);
        myTable.setDebug(false);
        stage.addActor(myTable);

        Label label = game.createStyledLabel(resultDescription, "default");
        label.setWrap(true);
        label.setAlignment(Align.top, Align.center);
        myTable.add(label).fill().expand().pad(20);
        myTable.row();

        // createButton raises any size below 120 to 120, so the requested 101 height becomes 120.
        TextButton continueButton = game.createButton(game.translate("continue"), 401, 101, 0, 0);
        continueButton.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.audio.clickSound.play();
                game.setScreen(new LevelSelectScreen(game));
            }
        });

        myTable.add(continueButton).width(continueButton.getWidth()).height(continueButton.getHeight()).pad(20);
        myTable.row();
    }

    @Override
    public void dispose() {
        // The batch is not disposed here because MainGame owns it.
        background.dispose();
        stage.dispose();
    }
    @Override
    public void hide() {
        // Game.setScreen calls hide on the outgoing screen, so each ResultScreen is used once and
        // going back needs a new instance.
        dispose();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.27450982f, 0.078431375f, 0.3137255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();
        batch.draw(background, 0, 0);
        batch.end();

        stage.act(delta);
        stage.draw();

        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK))
            game.setScreen(new LevelSelectScreen(game));
    }
    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }
}
