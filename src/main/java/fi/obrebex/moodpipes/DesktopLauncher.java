package fi.obrebex.moodpipes;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Class that serves as a launching point for the desktop version of the game.
 */
public class DesktopLauncher {
	public static void main (String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Mood Pipes");
		// A 360 x 640 portrait window, the same 9:16 shape that tests lay screens out on at 720 x
		// 1280.
		config.setWindowedMode(360, 640);
		new Lwjgl3Application(new MainGame(), config);
	}
}
