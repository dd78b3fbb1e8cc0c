package fi.obrebex.moodpipes;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * Class that serves as a launching point for the Android version of the game.
 */

public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		// The superclass call must come first so the Android activity is set up before the game is
		// initialized.
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config= new AndroidApplicationConfiguration();
		MainGame game = new MainGame();
		initialize(game, config);
	}
}
