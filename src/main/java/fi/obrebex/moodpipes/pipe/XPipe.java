/*
 * Cross tile open on all four sides, so rotation changes only its image, never which sides accept
 * flow.
 */
package fi.obrebex.moodpipes.pipe;

import static fi.obrebex.moodpipes.pipe.Pipe.PortState.OPEN;

import java.util.Arrays;

import fi.obrebex.moodpipes.GameScreen;

public class XPipe extends Pipe {
	
	public XPipe(int rotation, GameScreen game) {
		super(game);
		
		loadTexture("X-pipe.png");
		
		setOrientation(rotation, Arrays.asList(OPEN, OPEN, OPEN, OPEN));
	}

}
