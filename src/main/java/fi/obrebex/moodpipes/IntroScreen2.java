/*
 * Shows the title screen, with the shared background drawn first and then a stage holding a logo
 * and a start button that opens a new MainMenuScreen. The logo fades in once and bobs up and down
 * forever. The stage draws with the game's shared SpriteBatch through a FitViewport of the game's
 * fixed view size. The constructor makes the stage the input processor, and hide disposes that
 * stage, so each visit to this screen needs a new instance.
 */
package fi.obrebex.moodpipes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class IntroScreen2 extends ScreenAdapter {
    private final MainGame game;
    private final Stage stage;
    private final SpriteBatch batch;
    private final Texture background;

    public IntroScreen2(final MainGame game) {
        this.game = game;

        // Full-screen table so that the logo and button can be stacked vertically
        batch = game.getBatch();
        stage = new Stage(new FitViewport(MainGame.viewWidth, MainGame.viewHeight), batch);
        background = game.getAssets().get("background.png", Texture.class);
        Table table = new Table();
        table.setDebug(false);
        table.setFillParent(true);
        stage.addActor(table);

        // Logo Label
        Image logoLabel = new Image(game.getAssets().get("logo.png", Texture.class));
        logoLabel.setPosition(10,400);
        logoLabel.getColor().a = 0; // Initial alpha value is 0 (transparent)
        logoLabel.addAction(Actions.fadeIn(2f)); // Set fading time and start the action (without delay)
        // The logo rises 50 units in 2 s and then falls 50 units in 2 s, both with sine easing, so
        // each 4 s cycle ends where it began and the endless repeat never drifts.
        TemporalAction action0 = Actions.moveBy(0,50,2f);
        action0.setInterpolation(Interpolation.sine);
        TemporalAction action1 = Actions.moveBy(0,-50,2f);
        action1.setInterpolation(Interpolation.sine);
        logoLabel.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(action0, action1)));

        // Button that moves on to the main menu
        Actor start = game.createButton(game.translate("start"),401,101, 0,0);
        start.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Play click sound through the AudioManager
                game.audio.clickSound.play();

                game.setScreen(new MainMenuScreen(game));
            }
        });

        // UI looks
        table.add(logoLabel).expand();
        // row() puts the button under the logo, and the logo cell's expand takes the spare space,
        // which pushes the button downward.
        table.row();

        // Padding around the button.
        table.add(start)   .width(start.getWidth()).height(start.getHeight()).pad(20).padBottom(Value.percentWidth(0.22f));

        // Set in the constructor, so the stage takes input as soon as the screen is built.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void dispose () {
        stage.dispose();
    }

    @Override
    public void hide () {
        // Disposing on hide frees the stage as soon as the screen is left, which is why every
        // transition in these screens builds a fresh screen object.
        dispose();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor( 0.274509804f, 0.078431375f, 0.313725490f, 0 );
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        // The background gets its own batch pass, ended before stage.draw, because the stage
        // begins the same batch again and a second begin would throw; drawing it first keeps the
        // actors on top.
        batch.draw(background, 0,0);
        batch.end();
        stage.act(delta);
        stage.draw();
        // isKeyJustPressed is true only on the frame the key goes down, so holding BACK doesn't
        // call exit every frame.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            Gdx.app.exit();
        }
    }

    @Override
    public void resize(int width, int height) {
        // centerCamera true recentres the fixed virtual area after each resize, and FitViewport
        // letterboxes it to keep the aspect ratio.
        stage.getViewport().update(width, height, true);
    }
}
