/*
 * Starting tile that fills itself after a countdown, then pushes flow out of its OPEN side through
 * the base act.
 */
package fi.obrebex.moodpipes.pipe;

import static fi.obrebex.moodpipes.pipe.Pipe.PortState.CLOSED;
import static fi.obrebex.moodpipes.pipe.Pipe.PortState.INPUT;
import static fi.obrebex.moodpipes.pipe.Pipe.PortState.OPEN;

import java.util.Arrays;

import fi.obrebex.moodpipes.GameScreen;

public class SourcePipe extends Pipe {
	
	public SourcePipe(int rotation, GameScreen game) {
		super(game);

		loadTexture("source.png");
		
		setOrientation(rotation, Arrays.asList(CLOSED, OPEN, CLOSED, INPUT));	
		// Starting at -3, at a steady speed of 1 the fill begins after 3 seconds; a click before
		// then jumps progress to 0.
		addProgress(-3);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isEnabled())
			addProgress(delta * game.getSpeed());
	}

	@Override
	public void onClick() {
		if (getProgress() < 0) {
			addProgress(getProgress() * -1);
		} else {
			game.increaseSpeed();
		}
	}
}
