/*
 * Models one board tile as a scene2d actor with four ports in up, right, down, left order and a
 * mood-coloured fill. The factories pick a subclass from a layout character or PipeType; each
 * subclass loads its image and base ports, then calls setOrientation. Each frame a full, enabled
 * pipe pushes flow through its OPEN or OUTPUT sides into receiveFrom of the neighbour at the same
 * index. That neighbour marks its entry side INPUT and adds progress, and drawFill grows colour in
 * from INPUT sides. setNeighbours must run before a pipe fills.
 */
package fi.obrebex.moodpipes.pipe;

import static fi.obrebex.moodpipes.pipe.Pipe.Direction.DOWN;
import static fi.obrebex.moodpipes.pipe.Pipe.Direction.LEFT;
import static fi.obrebex.moodpipes.pipe.Pipe.Direction.RIGHT;
import static fi.obrebex.moodpipes.pipe.Pipe.Direction.UP;
import static fi.obrebex.moodpipes.pipe.Pipe.PortState.CLOSED;
import static fi.obrebex.moodpipes.pipe.Pipe.PortState.INPUT;
import static fi.obrebex.moodpipes.pipe.Pipe.PortState.OPEN;
import static fi.obrebex.moodpipes.pipe.Pipe.PortState.OUTPUT;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import fi.obrebex.moodpipes.GameScreen;

public class Pipe extends Actor {

	public static enum Direction {UP, RIGHT, DOWN, LEFT}
	public static enum PortState {CLOSED, OPEN, INPUT, OUTPUT}
	public static enum PipeType {I, L, T, X, SOURCE, ENDPOINT, EMPTY, UNKNOWN}
	
	/**
	 * Case-insensitive; a space gives EMPTY, and anything unlisted gives UNKNOWN.
	 */
	public static PipeType typeOf(char c) {
		switch(Character.toUpperCase(c)) {
			case 'I': return PipeType.I;
			case 'L': return PipeType.L;
			case 'T': return PipeType.T;
			case 'X': return PipeType.X;
			case 'S': return PipeType.SOURCE;
			case 'E': return PipeType.ENDPOINT;
			case ' ': return PipeType.EMPTY;
			default : return PipeType.UNKNOWN;
		}
	}

	public static Pipe createFromChar(char c, int orientation, GameScreen game) {
		return create(typeOf(c), orientation, game);
	}

	/**
	 * UNKNOWN gives a plain Pipe with all ports CLOSED, which refuses every flow.
	 */
	public static Pipe create(PipeType type, int orientation, GameScreen game) {	
		switch(type) {
			case I : return new IPipe(orientation, game);
			case L : return new LPipe(orientation, game);
			case T : return new TPipe(orientation, game);
			case X : return new XPipe(orientation, game);
			case SOURCE: return new SourcePipe(orientation, game);
			case ENDPOINT : return new EndpointPipe(orientation, game);
			case EMPTY : return new EmptyPipe(orientation, game);
			default: return new Pipe(game);
		}
	}
    
	private Texture texture;
	private Pixmap pixmap;

	private TextureRegion overlay;

	private Color color;

	GameScreen game;

	private boolean fillDone = false;
	/**
	 * Below 0 nothing fills (a source starts at -3), from 0 to 1 the fill grows, and above 1 the
	 * pipe is full and passes flow on.
	 */
	private float progress;

	// Clockwise quarter turns from the base image orientation
	private int quarterTurns;

	/**
	 * Indexed in screen order; each clockwise turn shifts the list right by one.
	 */
	private List<PortState> ports;
	/**
	 * Null until setNeighbours; act reads it once progress passes 1.
	 */
	private List<Pipe> neighbours = null;

	private boolean enabled = true;

	private float speed;

	public Pipe(GameScreen game) {
		this.game = game;
		this.progress = 0f;
		this.speed = game.getSpeed();

		this.ports = Arrays.asList(CLOSED, CLOSED, CLOSED, CLOSED);
		this.loadTexture("unknown-pipe.png");

		this.color = game.getMood();
		pixmap = new Pixmap(400, 400, Pixmap.Format.RGBA8888);
		pixmap.setColor(0.9019608F, 0.50980395F, 0.54901963F, 1);
		pixmap.fillRectangle(0, 0, 400, 400);
		texture = new Texture(pixmap);
		region = new TextureRegion(texture);

		// touchDown must return true for scene2d to send touchUp, so clicks act on release.
		addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { return true; }
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) { onClick();}
		});
    }



	/* Fill methods */
	private void drawFill(float alpha) {
		// Below, p is clamped to 1; for a top INPUT the circle centre y is 415*p - 215 in the
		// downward pixmap y, so p=0 sits above the canvas, p=0.5 (y=-8) covers about the top half,
		// and p=1 (y=200) covers all of it.
		float p = this.progress;
		// The first frame above 1 draws a full fill once and sets fillDone, which stops later
		// redraws.
		if (!fillDone && p > 0) {
			if (p > 1) {
				p = 1;
				fillDone = true;
			}
			// Fill background
			this.pixmap.setColor(0.9019608F, 0.50980395F, 0.54901963F, alpha);
			this.pixmap.fillRectangle(0, 0, 400, 400);

			// Fill with the mood colour as progress grows
			this.pixmap.setColor(this.color.r, this.color.g, this.color.b, alpha); // mood
			// Rotating back by quarterTurns maps screen-frame ports to the base image sides, since
			// region is drawn already rotated.
			List<PortState> p2 = new ArrayList<PortState>(ports);
			Collections.rotate(p2, -quarterTurns);

			// Cover half of circle and move it top to bottom
			if (p2.get(0) == PortState.INPUT)
				this.pixmap.fillCircle(200, (int) (415 * p) - 215, 215);

			// Cover half of circle and move it right to left
			if (p2.get(1) == PortState.INPUT)
				this.pixmap.fillCircle((pixmap.getWidth() + 215) - (int) (415 * p), 200, 215);

			// Cover half of circle and raise it bottom to top
			if (p2.get(2) == PortState.INPUT)
				this.pixmap.fillCircle(200, (pixmap.getHeight() + 215) - (int) (415 * p), 215);

			// Cover half of circle and move it left to right
			if (p2.get(3) == PortState.INPUT)
				this.pixmap.fillCircle((-215 + (int) (415 * p)), 200, 215);

			texture.draw(this.pixmap, 0, 0);
			region.setTexture(texture);
		}
	}

	private void rotatePipe() {
		// Every click is penalized, even a refused turn.
		game.penalize();
		// Ports lock once flow has entered.
		if (progress > 0 || !enabled)
			return;
		RotateByAction action = new RotateByAction();
		// Negative degrees turn clockwise, matching the right shift of ports: up becomes right.
		action.setAmount(-90);
		action.setDuration(0.2f);
		action.setInterpolation(Interpolation.exp10);
		addAction(action);
		Collections.rotate(ports, 1);
		quarterTurns = (quarterTurns + 1) % 4;
	}

    public void addProgress(float p) {
		progress += p;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!enabled || progress <= 1) 
			return;

		// The top sends DOWN to neighbours[0], and so on; INPUT sides are skipped, so flow never
		// returns the way it came.
		if (ports.get(0) == OPEN || ports.get(0) == OUTPUT)
			if (neighbours.get(0).receiveFrom(speed * delta, DOWN))
				ports.set(0, OUTPUT);
		if (ports.get(1) == OPEN || ports.get(1) == OUTPUT)
			if (neighbours.get(1).receiveFrom(speed * delta, LEFT))
				ports.set(1, OUTPUT);
		if (ports.get(2) == OPEN || ports.get(2) == OUTPUT)
			if (neighbours.get(2).receiveFrom(speed * delta, UP))
				ports.set(2, OUTPUT);
		if (ports.get(3) == OPEN || ports.get(3) == OUTPUT)
			if (neighbours.get(3).receiveFrom(speed * delta, RIGHT))
				ports.set(3, OUTPUT);

		// A side still OPEN was refused by its neighbour: a leak, which loses the game.
		if (ports.contains(OPEN))
			game.endGame(false);
	}

	public void onClick() {
		rotatePipe();
	}

	private TextureRegion region;
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		float batchColor = batch.getPackedColor();
		// When disabled, the canvas keeps its last fill but is still drawn.
		if (enabled)
			drawFill(parentAlpha);

		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), 
		   getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());

		// Only the overlay takes the actor tint; the saved batch colour is restored after.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// Pipe overlay should be visible even when disabled
		batch.draw(overlay, getX(), getY(), getOriginX(), getOriginY(), 
		   getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		batch.setPackedColor(batchColor);
	}

	public void dispose() {
		// The overlay texture comes from game.getAssets() and is not freed here.
		pixmap.dispose();
		texture.dispose();
	}

	public float getProgress() {
		return progress;
	}

	public boolean isFull() {
		return progress > 1;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * direction names the side the flow enters: OPEN or INPUT sides accept, become INPUT and add
	 * amount; CLOSED or OUTPUT sides refuse.
	 */
	public boolean receiveFrom(float amount, Direction direction) {
        boolean accept = false;
		switch (direction) {
			case UP: if (ports.get(0) == OPEN || ports.get(0) == INPUT) {
                ports.set(0, INPUT);
                accept = true;
                break;
            } else { return false; }
			case RIGHT: if (ports.get(1) == OPEN || ports.get(1) == INPUT) {
                ports.set(1, INPUT);
                accept = true;
                break;
            } else { return false; }
			case DOWN: if (ports.get(2) == OPEN || ports.get(2) == INPUT) {
                ports.set(2, INPUT);
                accept = true;
                break;
            } else { return false; }
			case LEFT: if (ports.get(3) == OPEN || ports.get(3) == INPUT) {
                ports.set(3, INPUT);
                accept = true;
                break;
            } else { return false; }
			default: return false;
		}
		if (accept)
			progress += amount;
		return accept;
	}

	
	/**
	 * The given list becomes the live ports and is rotated in place, so it must support set.
	 */
	public void setOrientation(int quarterTurns, List<PortState> ports) {
		this.quarterTurns = quarterTurns;
		this.ports = ports;
		initRotation(quarterTurns);
	}

	private void initRotation(int n) {
		// Example: n=5 gives one turn, so OPEN, CLOSED, OPEN, CLOSED becomes CLOSED, OPEN, CLOSED,
		// OPEN.
		int turns = n % 4;
		while (turns > 0) {
			this.rotateBy(-90);
			Collections.rotate(this.ports, 1);
			turns--;
		}
	}
	

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void onResize(int width, int height) {
		
	}

    public void setNeighbours(List<Pipe> n) {
    	neighbours = n;
    }
	
	public void loadTexture(String filename) {
		this.overlay = new TextureRegion(game.getAssets().get(filename, Texture.class));
		setBounds(overlay.getRegionX(), overlay.getRegionY(), overlay.getRegionWidth(), overlay.getRegionHeight());
	}

	public void enable() {
        enabled = true;
	}

	/**
	 * Disabled pipes neither rotate, pass flow nor update their fill; the overlay still draws.
	 */
	public void disable() {
        enabled = false;
    }
}
