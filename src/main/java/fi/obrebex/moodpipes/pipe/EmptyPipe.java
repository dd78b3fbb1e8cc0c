/*
 * Blank cell: invisible, ignores clicks and draws nothing, and its ports stay all CLOSED, so flow
 * sent into it is refused.
 */
package fi.obrebex.moodpipes.pipe;

import com.badlogic.gdx.graphics.g2d.Batch;

import fi.obrebex.moodpipes.GameScreen;

public class EmptyPipe extends Pipe {

    public EmptyPipe(int rotation, GameScreen game) {
        super(game);
        loadTexture("empty-pipe.png");
        setVisible(false);
    }

    @Override
    public void onClick() {
        return;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) { 
    }
}
