package fi.obrebex.moodpipes;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

/**
 * Serves as a central link to assets, preferences, and other features throughout the code.
 */
public class MainGame extends Game {
	/**
	 * Owned by this game; screens fetch shared textures from it, so they must not dispose them.
	 */
	private final AssetManager assets = new AssetManager();
	private SpriteBatch batch;
	private Skin skin;
	private Preferences preferences;
	private Locale locale;
	protected AudioManager audio;

	/**
	 * Every screen builds a FitViewport of 720 by 1280, so layout numbers such as pipe widths of
	 * 144 are in these units.
	 */
	public static float viewWidth = 720; // Virtual viewport dimensions.
	public static float viewHeight = 1280;

	/**
	 * Loads textures in the assets folder to the AssetManager, though it does not finish loading them.
	 * The textures names should be edited here to reflect the asset files on the folder.
	 */
	private void loadTextures() {
		assets.load("background.png", Texture.class);
		assets.load("empty-pipe.png", Texture.class);
		assets.load("endpoint.png", Texture.class);
		assets.load("I-pipe.png", Texture.class);
		assets.load("L-pipe.png", Texture.class);
		assets.load("logo.png", Texture.class);
		assets.load("source.png", Texture.class);
		assets.load("T-pipe.png", Texture.class);
		assets.load("unknown-pipe.png", Texture.class);
		assets.load("X-pipe.png", Texture.class);
	}

	/** Getter for the AssetManager instance.*/
	AssetManager getAssets() {
		return assets;
	}

	/** Getter for the SpriteBatch instance.*/
	public SpriteBatch getBatch() {
		return batch;
	}

	/**
	 * Returns the localized version of an argument string.
	 * @param translate A string to be localized using the I18NBundle instances in the assets directory.
	 * @return The localized version of translate.
	 */
	public String translate(String translate)
	{
		// The bundle is rebuilt on every call, so a locale changed through setLocale takes effect
		// on the next lookup.
		I18NBundle bundle = I18NBundle.createBundle(Gdx.files.internal("MyBundle"), locale);
		return bundle.get(translate);
	}

	@Override
	public void create () {
		/* Initialize default skin. */
		skin = new Skin(Gdx.files.internal("skin/moodpipe_skin.json"));
		batch = new SpriteBatch();
		preferences = Gdx.app.getPreferences("PreferenceSet");

		/* Decide which locale to initialize with. If no preference has been set, default to device locale. */
		String pref = preferences.getString("language", "Not set");
		// Only "suomi" and "english" are recognised, ignoring case; any other stored value,
		// including the "Not set" default, falls back to the device locale.
		if (pref.equalsIgnoreCase("suomi"))
			locale = new Locale("fi");
		else if (pref.equalsIgnoreCase("english"))
			locale = new Locale("en");
		else
			locale = Locale.getDefault();

		loadTextures();
		// Blocks until every queued texture is loaded, so screens can call get on the AssetManager
		// without checking.
		assets.finishLoading();

		/* Audio initialization */
		audio = new AudioManager();
		// The audio manager must exist before any screen is set, because every screen plays its
		// sounds.
		audio.backgroundMusic.play();

		/* Catch back buttons, also on desktop. */
		Gdx.input.setCatchKey(Input.Keys.BACK, true);

		// Set last, after assets, locale and audio are ready, since the first screen uses all
		// three.
		setScreen(new IntroScreen2(this));
	}

	/** @return The instance's locale field. */
	public Locale getLocale() {
		return locale;
	}

	@Override
	public void dispose () {
		super.dispose();
		// The superclass call only hides the current screen; the audio, textures, batch and skin
		// are released separately here.
		audio.dispose();
		assets.dispose();
		batch.dispose();
		skin.dispose();
	}

	/**
	 * Utility method for creating a scene2d button using the skin. The minimum width and height should always be 120px.
	 * @param text The button text.
	 * @param width Width of the button to be created in pixels.
	 * @param height Height of the button to be created in pixels.
	 * @param x Position of the button on the x-axis.
	 * @param y Position of the button on the y-axis.
	 * @return The created button.
	 */
	public TextButton createButton(String text, float width, float height, float x, float y) {
		// The size clamp below enforces a 120 pixel minimum on each side; for example a request of
		// 100 by 100 becomes 120 by 120.
		TextButton button = new TextButton(text, skin, "default");

		/* Minimum sizes */
		width = width < 120 ? 120 : width;
		height = height < 120 ? 120 : height;

		button.setWidth(width);
		button.setHeight(height);
		button.setPosition(x, y);

		return button;
	}

	/**
	 * Utility method for creating a label with the default style.
	 * @param text Text to be contained in the label.
	 * @return The created label.
	 */
	public Label createLabel(String text) {
		return createStyledLabel(text, "default");
	}

	/**
	 * Utility method for creating a label with the given style.
	 * @param text Text to be contained in the label.
	 * @return The created label.
	 */
	public Label createStyledLabel(String text, String labelStyle) {
		Label label = new Label(text, skin, labelStyle);
		// Screens that show long descriptions turn wrapping on themselves, in cells that fill.
		label.setAlignment(Align.top, Align.center);
		return label;
	}

	/**
	 * Utility method for creating a text field using the skin as the style.
	 * @param defaultText The text to be placed in the text field on creation.
	 * @return The created text field.
	 */
	public TextField createTextField(String defaultText) {
		return new TextField(defaultText, skin);
	}

	/**
	 * Gets the string value of a preference field by using its string key.
	 * @param key The string identifier of a preference field from the PreferenceSet file.
	 * @return The string value of the preference field of argument "key".
	 */
	public String getPreference(String key) {
		// A missing key gives an empty string rather than null.
		return preferences.getString(key, "");
	}

	/**
	 * Sets a preference field identified by a key
	 * @param key The string identifier of a preference field from the PreferenceSet file.
	 * @param preference The string value to be assigned to the key.
	 */
	public void setPreference(String key, String preference) {
		preferences.putString(key, preference);
		// Flushing on every write persists the value at once, so it survives the app being closed.
		preferences.flush();
	}

	/** Setter to change the locale. */
	public void setLocale(Locale newLocale) {
		// Takes effect on the next translate call; text already built keeps the old language.
		locale = newLocale;
	}

	@Override
	public void render() {
		super.render();
	}
}
