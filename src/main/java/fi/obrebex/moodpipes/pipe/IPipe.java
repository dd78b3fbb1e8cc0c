/*
 * Straight tile open at top and bottom in its base image; the rotation argument turns it clockwise
 * in quarter turns before play.
 */
package fi.obrebex.moodpipes.pipe;

import static fi.obrebex.moodpipes.pipe.Pipe.PortState.CLOSED;
import static fi.obrebex.moodpipes.pipe.Pipe.PortState.OPEN;

import java.util.Arrays;

import fi.obrebex.moodpipes.GameScreen;

public class IPipe extends Pipe {

	public IPipe(int rotation, GameScreen game) {
		super(game);
		
		loadTexture("I-pipe.png");
		
		setOrientation(rotation, Arrays.asList(OPEN, CLOSED, OPEN, CLOSED));
	}
}
