/*
 * Builds the main menu, with the logo above three stacked buttons. Play opens LevelSelectScreen,
 * settings opens SettingsScreen, and exit quits through exitGame. The BACK key also goes through
 * exitGame, so both ways of quitting release the shared audio the same way. Rendering, resizing
 * and disposing on hide follow the same pattern as the other screens: the background gets its own
 * batch pass before the stage draws.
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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class MainMenuScreen extends ScreenAdapter {
    private final MainGame game;
    private final Stage stage;
    private final SpriteBatch batch;
    private final Texture background;

    public MainMenuScreen(final MainGame game) {
        this.game = game;
        batch = game.getBatch();
        stage = new Stage(new FitViewport(MainGame.viewWidth, MainGame.viewHeight), batch);
        background = game.getAssets().get("background.png", Texture.class);

        Table table = new Table();
        table.setDebug(false);
        table.setFillParent(true);
        stage.addActor(table);

        // Each button opens a new screen instance, because this screen's stage is disposed when it
        // is hidden.
        Actor play = game.createButton(game.translate("play"),432,128,144,896);
        play.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.audio.clickSound.play(); // Play click sound
                game.setScreen(new LevelSelectScreen(game));
            }
        });


        Actor settings = game.createButton(game.translate("settings"),432,128,144,  704);
        settings.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.audio.clickSound.play(); // Play click sound
                game.setScreen(new SettingsScreen(game));
            }
        });


        Actor exit = game.createButton(game.translate("exit"),432,128,144, 512);
        exit.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Play click sound
                game.audio.clickSound.play();
                exitGame();
            }
        });



        Image logoLabel = new Image(game.getAssets().get("logo.png", Texture.class));

        // The default pad of 20 applies to every cell added after this call. bottom() anchors the
        // whole column to the table's lower edge instead of centring it.
        table.defaults().pad(20);
        table.bottom();
        table.add(logoLabel).row();
        // Each cell takes the size the button reports after createButton, so the layout neither
        // stretches nor shrinks the buttons.
        table.add(play) .width(play.getWidth()).height(play.getHeight());
        table.row();
        table.add(settings)   .width(settings.getWidth()).height(settings.getHeight());
        table.row();
        // padBottom(50) replaces the default bottom pad of 20 for this last cell only, which lifts
        // the column clear of the edge.
        table.add(exit) .width(exit.getWidth()).height(exit.getHeight()).padBottom(50);

        Gdx.input.setInputProcessor(stage);

    }

    /**
     * Releases the shared AudioManager before requesting the exit. Gdx.app.exit only schedules
     * shutdown, so the rest of the current frame still runs.
     */
    private void exitGame(){
        game.audio.stopAll();
        game.audio.dispose();
        Gdx.app.exit();
    }

    @Override
    public void dispose () {
        stage.dispose();
    }

    @Override
    public void hide () {
        dispose();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor( 0.274509804f, 0.078431375f, 0.313725490f, 0 );
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        batch.draw(background, 0,0);
        batch.end();
        stage.act(delta);
        stage.draw();
        // Unlike the intro screen, BACK here goes through exitGame, so the audio is released
        // before quitting.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            exitGame();
        }
    }

    @Override
    public void resize(int width, int height) {
        // The camera is recentred on the fixed virtual area whenever the window size changes.
        stage.getViewport().update(width, height, true);
    }
}
