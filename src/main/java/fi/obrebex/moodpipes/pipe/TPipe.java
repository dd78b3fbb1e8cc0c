/*
 * Three-way tile closed only on the left in its base image, turned clockwise by the given quarter
 * turns.
 */
package fi.obrebex.moodpipes.pipe;

import static fi.obrebex.moodpipes.pipe.Pipe.PortState.CLOSED;
import static fi.obrebex.moodpipes.pipe.Pipe.PortState.OPEN;

import java.util.Arrays;

import fi.obrebex.moodpipes.GameScreen;

public class TPipe extends Pipe {
	
	public TPipe(int rotation, GameScreen game) {
		super(game);
		
		loadTexture("T-pipe.png");
		
		setOrientation(rotation, Arrays.asList(OPEN, OPEN, OPEN, CLOSED));
	}

}
