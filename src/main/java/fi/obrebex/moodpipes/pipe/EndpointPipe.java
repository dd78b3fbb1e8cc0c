/*
 * Goal tile, open only on the left in its base image; clicks raise game speed instead of rotating
 * it.
 */
package fi.obrebex.moodpipes.pipe;

import static fi.obrebex.moodpipes.pipe.Pipe.PortState.CLOSED;
import static fi.obrebex.moodpipes.pipe.Pipe.PortState.OPEN;

import java.util.Arrays;

import fi.obrebex.moodpipes.GameScreen;

public class EndpointPipe extends Pipe {
	
	public EndpointPipe(int rotation, GameScreen game) {
		super(game);
		
		loadTexture("endpoint.png");
		
		setOrientation(rotation, Arrays.asList(CLOSED, CLOSED, CLOSED, OPEN));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Its one OPEN side becomes INPUT on filling, so super.act finds no leak before this win.
		if (isEnabled() && isFull())
			game.endGame(true);
	}
	
	@Override
	public void onClick() {
		game.increaseSpeed();
	}
}
