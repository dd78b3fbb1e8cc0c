/*
 * Lets the player edit a display name and choose Finnish or English, then saves both as
 * preferences and returns to the main menu. The chosen language is kept in the language field,
 * which starts from the stored "language" preference and is overwritten by whichever language
 * button was pressed last. A press applies its locale at once through game.setLocale, but
 * preferences are written only when save is pressed. BACK returns to a new MainMenuScreen without
 * writing the name or the language.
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
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.Locale;

public class SettingsScreen extends ScreenAdapter {
    private final MainGame game;
    private final Stage stage;
    private final SpriteBatch batch;
    private final Texture background;
    /**
     * Holds the language button's actor name, not a locale code, and this exact string is what
     * save stores under "language".
     */
    private String language = "";

    public SettingsScreen(final MainGame game) {
        this.game = game;
        batch = game.getBatch();
        stage = new Stage(new FitViewport(MainGame.viewWidth, MainGame.viewHeight), batch);
        background = game.getAssets().get("background.png", Texture.class);
        this.language = game.getPreference("language");

        Table table = new Table();
        table.setFillParent(true);
        table.setDebug(false);

        Label header = game.createStyledLabel(game.translate("settings"), "header");
        // This local Label is also named language and hides the field inside the constructor,
        // which is why the listeners write SettingsScreen.this.language.
        Label language = game.createStyledLabel(game.translate("settingsLang"), "header");
        Label inputName = game.createLabel(game.translate("settingsName"));
        inputName.setSize(300, 100);

        // The field is prefilled with the stored name, and an empty stored name gives an empty
        // field.
        final TextField nameField = game.createTextField(!game.getPreference("name").equals("") ? game.getPreference("name") : "");
        // Typing stops at 40 characters, so a saved name is never longer than that.
        nameField.setMaxLength(40);
        nameField.setSize(300, 100);

        Actor finBtn = game.createButton("FI",125, 125,0, 0);
        // The actor name doubles as the stored value: pressing FI records "Suomi" and pressing EN
        // records "English".
        finBtn.setName("Suomi");
        finBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.audio.clickSound.play();
                game.setLocale(new Locale("fi"));
                // actor is the button that fired, so getName returns the name set on that button
                // above.
                SettingsScreen.this.language = actor.getName();
            }
        });

        Actor engBtn = game.createButton("EN",125, 125,0, 0);
        engBtn.setName("English");
        engBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.audio.clickSound.play();
                game.setLocale(new Locale("en"));
                SettingsScreen.this.language = actor.getName();
            }
        });

        Actor save = game.createButton(game.translate("settingsSave"),400, 125,0, 0);
        save.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.audio.clickSound.play();
                // The name is saved as typed, even when empty, and then the language string from
                // the last button press or the preference loaded at start.
                game.setPreference("name", nameField.getText());
                game.setPreference("language", SettingsScreen.this.language);
                game.setScreen(new MainMenuScreen(game));
            }
        });

        Label credits = game.createLabel("Made by Example Team:\n" +
                "  lead:  Anna\n" +
                "  gfx:   Mikko\n" +
                "  code: Pekka & Sanna");
        credits.setAlignment(Align.bottomLeft);

        table.defaults().pad(20);

        // The table has two columns: single widgets span both with colspan(2), while FI and EN
        // share one row with one button per column.
        table.add(header).colspan(2);
        table.row();
        table.add(inputName).colspan(2);
        table.row();
        // The text field asks for a preferred width of 1000 and keeps 50 units of padding on each
        // side, so it can be much wider than its 300 set size.
        table.add(nameField).colspan(2).prefWidth(1000).padLeft(50).padRight(50);
        table.row();
        table.add(language).colspan(2);
        table.row();
        table.add(finBtn) .height(finBtn.getHeight());
        table.add(engBtn) .height(engBtn.getHeight());

        table.row();
        table.add(save).colspan(2).height(save.getHeight()).width(save.getWidth());
        table.row();
        // expand gives the credits cell all the leftover space, and bottom().left() pins the text
        // to the lower-left corner of the screen.
        table.add(credits).colspan(2).bottom().left().expand().pad(20);

        stage.addActor(table);

        Gdx.input.setInputProcessor(stage);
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
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            // Leaving with BACK drops an unsaved name, but a locale already applied by a language
            // press stays in effect.
            game.setScreen(new MainMenuScreen(game));
        }
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }
}
