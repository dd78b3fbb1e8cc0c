/*
 * Builds small levels in the level file notation and checks the rules of play on GameScreen: what
 * a turn costs, the source's wait and speed steps, and which layouts are won or lost.
 */
package fi.obrebex.moodpipes;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;

import fi.obrebex.moodpipes.pipe.Pipe;
import fi.obrebex.moodpipes.pipe.SourcePipe;

/** The rules that play rests on: turning, the source's wait, the flow's speed and how ports meet. */
public class RulesTest extends HeadlessGameTest {

	/** Starts a level of the given rows, written as in the level files. */
	private GameScreen play(String... rows) {
		start();
		// Each cell takes two characters, a type letter then a rotation digit, so "S0I0E0" gives
		// three columns S, I, E at rotation 0; a space is an empty cell.
		int cols = rows[0].length() / 2;
		char[][] types = new char[rows.length][cols];
		int[][] rotations = new int[rows.length][cols];
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < cols; j++) {
				types[i][j] = rows[i].charAt(j * 2);
				rotations[i][j] = rows[i].charAt(j * 2 + 1) - '0';
			}
		}
		GameScreen screen = new GameScreen(game, cols, rows.length, types, rotations, "Won", "joy");
		game.setScreen(screen);
		return screen;
	}

	/** Lets the liquid run from the source until the level is won or lost. */
	private String outcome() {
		tap(first(SourcePipe.class));
		// 600 frames of 0.1 s allow 60 s of flow; "none" means that neither result button became
		// visible.
		for (int frame = 0; frame < 600; frame++) {
			frames(1, 0.1f);
			for (String text : new String[] {"You won!", "You lost"}) {
				TextButton button = button(text);
				if (button.isVisible())
					return text;
			}
		}
		return "none";
	}

	@Test
	public void turningCostsTimeAndStopsOnceFilling() {
		play("S0I0E0");
		Pipe straight = pipe(0, 1, 3);
		tap(straight);
		frames(1, 1);
		assertEquals(-90, straight.getRotation(), 0);
		assertEquals("980", timer());

		tap(pipe(0, 0, 3));
		while (straight.getProgress() == 0)
			frames(1, 0.1f);
		String time = timer();
		tap(straight);
		frames(1, 0);
		assertEquals(-90, straight.getRotation(), 0);
		// Once the pipe is filling it keeps its rotation, yet the tap still takes 10 from the
		// timer in a frame of zero time.
		assertEquals(Integer.parseInt(time) - 10, Integer.parseInt(timer()));
	}

	@Test
	public void sourceSkipsItsWaitThenSpeedsUpThreeStepsAtMost() {
		GameScreen screen = play("S0I1E0");
		Pipe source = pipe(0, 0, 3);
		assertEquals(-3, source.getProgress(), 0);
		tap(source);
		assertEquals(0, source.getProgress(), 0);
		assertEquals(1 / 3f, screen.getSpeed(), 1e-6);
		tap(source);
		assertEquals(1, screen.getSpeed(), 1e-6);
		for (int click = 0; click < 3; click++)
			tap(pipe(0, 2, 3));
		// The first tap ends the -3 wait at speed 1/3, and each later tap triples it: 1, 3, 9,
		// with the last endpoint tap leaving it at 9.
		assertEquals(9, screen.getSpeed(), 1e-5);
	}

	@Test
	public void portsMeetAcrossNeighboursAndLeakIntoEdgesAndEmptyCells() {
		play("S1", "E1");
		assertEquals("You won!", outcome());
		play(" 0L3I1L0 0", "S0T2 0T0E0", " 0L2I1L1 0");
		assertEquals("You won!", outcome());
		play("S0");
		// A lone source leaks off the edge, and one facing an empty cell leaks into it.
		assertEquals("You lost", outcome());
		play("S0 0E0");
		assertEquals("You lost", outcome());
	}
}
