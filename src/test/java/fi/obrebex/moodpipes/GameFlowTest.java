/*
 * Drives MainGame through its screens as a player would: start() makes a fresh game, press() taps
 * a button found by its text, back() reports BACK for one frame, and exited records whether the
 * game asked to quit. Each test checks which screen is current after each step. The settings test
 * also checks which stored language and name survive a rebuilt application.
 */
package fi.obrebex.moodpipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.util.Locale;

import org.junit.Test;

/** The start, the texts and each screen, through MainGame and its screens as the game joins them. */
public class GameFlowTest extends HeadlessGameTest {

	/**
	 * Goes from a fresh start through the splash, menu and level select, ending on the intro of
	 * the level whose button shows the given number.
	 */
	private void openLevel(String number) {
		start();
		press("Start");
		press("Play");
		press(number);
	}

	@Test
	public void startShowsSplashInStoredLanguage() {
		start();
		assertTrue(game.getScreen() instanceof IntroScreen2);
		button("Start");

		// The Finnish default locale must lose to the stored "English" choice, so the stored
		// preference picks the language.
		Locale.setDefault(new Locale("fi"));
		Gdx.app.getPreferences("PreferenceSet").putString("language", "English");
		start();
		assertEquals("en", game.getLocale().getLanguage());
		assertEquals("Start", game.translate("start"));

		Gdx.app.getPreferences("PreferenceSet").putString("language", "Suomi");
		start();
		assertEquals("fi", game.getLocale().getLanguage());
		assertTrue(game.getScreen() instanceof IntroScreen2);
		// button() fails when no such button exists, so this checks that the splash is built in
		// Finnish.
		button("Käynnistä");
	}

	@Test
	public void splashStartOpensMenuAndBackQuits() {
		start();
		press("Start");
		assertTrue(game.getScreen() instanceof MainMenuScreen);

		start();
		back();
		assertTrue(exited);
	}

	@Test
	public void menuOpensLevelSelectAndSettingsAndExits() {
		start();
		press("Start");
		press("Play");
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
		press("Return");
		press("Settings");
		assertTrue(game.getScreen() instanceof SettingsScreen);
		back();
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		assertFalse(exited);
		press("Exit");
		assertTrue(exited);

		// exited still holds the Exit press, so it is cleared before checking that BACK on the
		// menu also quits.
		exited = false;
		start();
		press("Start");
		back();
		assertTrue(exited);
	}

	@Test
	public void settingsSaveNameAndLanguageForNextStart() {
		start();
		press("Start");
		press("Settings");
		// The tap focuses the field so the typed characters reach it through the stage.
		tap(first(TextField.class));
		String typed = "Maija Meikäläinen, Helsinki, Finland, Europe";
		for (char c : typed.toCharArray())
			stage().keyTyped(c);
		frames(1, 0);
		// The typed name is 44 characters long, and Save must still lie at or above the stage
		// bottom after layout.
		assertTrue("Save is on the screen", button("Save").localToStageCoordinates(new Vector2()).y >= 0);
		// Choosing FI switches the texts at once, before anything is saved.
		press("FI");
		assertEquals("Tallenna", game.translate("settingsSave"));
		press("Save");
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		button("Pelaa");

		// backend() rebuilds the application but keeps the preferences file, so the next start
		// reads what Save stored, with the name cut to 40 characters.
		backend();
		start();
		assertEquals("fi", game.getLocale().getLanguage());
		assertEquals(typed.substring(0, 40), game.getPreference("name"));

		press("Käynnistä");
		press("Asetukset");
		// EN is picked and then left by BACK without saving, so Finnish must remain at the next
		// start.
		press("EN");
		back();
		start();
		assertEquals("fi", game.getLocale().getLanguage());

		press("Käynnistä");
		press("Asetukset");
		press("Tallenna");
		start();
		assertEquals("fi", game.getLocale().getLanguage());
	}

	@Test
	public void textsInBothLanguages() {
		start();
		String[] keys = {"youlost", "youwon", "pause", "continue", "begin", "start", "levelselect", "return", "play",
				"settings", "exit", "settingsLang", "settingsName", "settingsSave"};
		for (String key : keys) {
			String english = game.translate(key);
			// English is restored before each next key, so every key is compared English against
			// Finnish.
			game.setLocale(new Locale("fi"));
			assertNotEquals(key, english, game.translate(key));
			game.setLocale(Locale.ENGLISH);
		}
	}

	@Test
	public void levelSelectOpensEachLevelIntroInItsLanguage() {
		for (Locale locale : new Locale[] {Locale.ENGLISH, new Locale("fi"), Locale.GERMAN}) {
			Locale.setDefault(locale);
			start();
			// German has no level files, so the English file is expected; the first line of the
			// level file is the description the intro shows first.
			String language = locale == Locale.GERMAN ? "en" : locale.getLanguage();
			for (int level = 1; level <= 10; level++) {
				game.setScreen(new LevelSelectScreen(game));
				press(Integer.toString(level));
				assertTrue(game.getScreen() instanceof IntroScreen);
				String description = Gdx.files.internal("level" + level + "_" + language + ".txt").readString().split("\n")[0];
				assertEquals(description, first(Label.class).getText().toString());
			}
		}
		Locale.setDefault(Locale.ENGLISH);
		start();
		game.setScreen(new LevelSelectScreen(game));
		press("Return");
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		game.setScreen(new LevelSelectScreen(game));
		back();
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	public void introBeginsTheLevelAndBackReturns() {
		openLevel("1");
		back();
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
		press("1");
		press("Begin");
		assertTrue(game.getScreen() instanceof GameScreen);
	}

	@Test
	public void playWinsThroughEndpoint() {
		openLevel("1");
		press("Begin");
		// In level 1's three-column grid, the middle top cell is turned and the source tapped to
		// skip its wait; 100 frames of 0.1 s give the flow 10 s.
		tap(pipe(0, 1, 3));
		tap(pipe(0, 0, 3));
		frames(100, 0.1f);
		press("You won!");
		assertTrue(game.getScreen() instanceof ResultScreen);
		assertEquals("Joy flows freely. Well done!", first(Label.class).getText().toString());
	}

	@Test
	public void playLosesThroughLeakPausesAndGoesBack() {
		openLevel("1");
		press("Begin");
		press("Pause");
		String time = timer();
		// While paused, the grid is hidden and 10 s of frames move neither the timer nor the
		// source's wait of -3.
		assertFalse(pipe(0, 0, 3).getParent().isVisible());
		frames(100, 0.1f);
		assertEquals(time, timer());
		assertEquals(-3, pipe(0, 0, 3).getProgress(), 0);
		press("Continue");
		// Only the source is tapped, so the unturned pipe makes the liquid leak within 5 s.
		tap(pipe(0, 0, 3));
		frames(50, 0.1f);
		assertNotEquals(time, timer());
		press("You lost");
		assertTrue(game.getScreen() instanceof LevelSelectScreen);

		press("1");
		press("Begin");
		back();
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
	}

	@Test
	public void resultContinuesToLevelSelect() {
		start();
		// The screen is built directly with its text, so Continue and BACK are checked without
		// playing.
		game.setScreen(new ResultScreen(game, "Won"));
		press("Continue");
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
		game.setScreen(new ResultScreen(game, "Won"));
		back();
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
	}
}
