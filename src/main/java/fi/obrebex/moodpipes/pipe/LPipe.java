/*
 * Corner tile open at the bottom and left in its base image, turned clockwise by the given number
 * of quarter turns.
 */
package fi.obrebex.moodpipes.pipe;

import static fi.obrebex.moodpipes.pipe.Pipe.PortState.CLOSED;
import static fi.obrebex.moodpipes.pipe.Pipe.PortState.OPEN;

import java.util.Arrays;

import fi.obrebex.moodpipes.GameScreen;

public class LPipe extends Pipe {
	
	public LPipe(int rotation, GameScreen game) {
		super(game);

		loadTexture("L-pipe.png");
		
		setOrientation(rotation, Arrays.asList(CLOSED, CLOSED, OPEN, OPEN));
	}
	
}
