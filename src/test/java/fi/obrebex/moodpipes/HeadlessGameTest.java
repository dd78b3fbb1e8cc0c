package fi.obrebex.moodpipes;

import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.Locale;

import org.junit.Before;

import fi.obrebex.moodpipes.pipe.Pipe;

/**
 * Runs MainGame on libGDX's headless backend, with a GL20 stand-in (shaders compile and link,
 * every other call does nothing) and an Input stand-in that keeps each screen's stage and reports
 * BACK when a test asks. Preferences are kept under target/prefs.
 */
public abstract class HeadlessGameTest {
	/** Input stand-in: keeps the processor that each screen sets and reports BACK once when asked. */
	static class TestInput extends MockInput {
		InputProcessor processor;
		boolean back;

		@Override
		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}

		@Override
		public InputProcessor getInputProcessor() {
			return processor;
		}

		@Override
		public boolean isKeyJustPressed(int key) {
			// Any query clears the flag, so the first isKeyJustPressed call, for whatever key,
			// uses up the BACK.
			boolean pressed = key == Input.Keys.BACK && back;
			back = false;
			return pressed;
		}
	}

	protected MainGame game;
	protected TestInput input;
	protected boolean exited;

	private static final File PREFS = new File("target/prefs");

	@Before
	public void cleanStart() {
		Locale.setDefault(Locale.ENGLISH);
		// Every test starts in English with no stored preferences.
		new File(PREFS, "PreferenceSet").delete();
		backend();
	}

	/** Makes the headless application anew, as a new run of the program would; stored preferences stay. */
	protected void backend() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1; // no loop of its own: the tests drive every frame
		// Headless preferences are external files resolved against the user's home, so the path is
		// made relative to it to land in target/prefs.
		config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
				.relativize(PREFS.getAbsoluteFile().toPath()).toString();
		// Exit only sets the flag, so tests can check it and go on.
		new HeadlessApplication(new ApplicationAdapter() {}, config) {
			@Override
			public void exit() {
				exited = true;
			}
		};
		// Shader and program creation return handle 1.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> {
					switch (method.getName()) {
						case "glCreateShader":
						case "glCreateProgram":
							return 1;
						case "glGetShaderiv":
						case "glGetProgramiv":
							// Compile and link status report success; every other status queried
							// reports 0.
							int name = (Integer) args[1];
							((IntBuffer) args[2]).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
							return null;
					}
					Class<?> type = method.getReturnType();
					if (type == int.class) return 0;
					if (type == boolean.class) return false;
					if (type == String.class) return "";
					return null;
				});
		// Set after the application is built, since building it puts its own input in place.
		input = new TestInput();
		Gdx.input = input;
	}

	/** Starts the game as the launchers do. */
	protected void start() {
		// A new MainGame each time, so nothing carries over between starts but stored preferences.
		game = new MainGame();
		game.create();
	}

	protected Stage stage() {
		return (Stage) input.processor;
	}

	/** Lays out and draws the current screen on a 720 x 1280 window, then moves time on. */
	protected void frames(int count, float delta) {
		for (int i = 0; i < count; i++) {
			// Resizing before each render keeps the layout at 720 x 1280 whatever the screen
			// changed.
			game.resize(720, 1280);
			game.getScreen().render(delta);
		}
	}

	protected void back() {
		input.back = true;
		// One frame at zero delta lets the screen see BACK without moving time on.
		frames(1, 0);
	}

	/** Touches the middle of an actor through the screen's stage, as a finger would. */
	protected void tap(Actor actor) {
		// A frame first gives the actor its laid-out position.
		frames(1, 0);
		Stage stage = stage();
		// Stage points are turned into y-down screen points, which touchDown and touchUp expect.
		Vector2 point = stage.stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		stage.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		stage.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
	}

	protected void press(String text) {
		tap(button(text));
	}

	protected TextButton button(String text) {
		TextButton button = find(stage().getRoot(), TextButton.class, text);
		assertNotNull("no button " + text, button);
		return button;
	}

	/** The first actor of a type on the screen, not looking inside buttons. */
	protected <T extends Actor> T first(Class<T> type) {
		return find(stage().getRoot(), type, null);
	}

	private static <T extends Actor> T find(Group group, Class<T> type, String text) {
		for (Actor actor : group.getChildren()) {
			// A search with text must be for TextButton, or the cast fails.
			if (type.isInstance(actor) && (text == null || ((TextButton) actor).getText().toString().equals(text)))
				return type.cast(actor);
			// Buttons are not searched inside, so their own labels never count as the first Label.
			if (actor instanceof Group && !(actor instanceof TextButton)) {
				T found = find((Group) actor, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The grid cell at row i, column j of the game screen, in the order GameScreen lays them out. */
	protected Pipe pipe(int i, int j, int cols) {
		// The root's first child is the layout: child 0 is the timer label, child 1 the grid,
		// filled row by row, so (0, 1) of three columns is child 1.
		Table layout = (Table) stage().getRoot().getChild(0);
		return (Pipe) ((Table) layout.getChild(1)).getChild(i * cols + j);
	}

	protected String timer() {
		Table layout = (Table) stage().getRoot().getChild(0);
		return ((Label) layout.getChild(0)).getText().toString();
	}
}
