package unnamed;

/**
 * Bomb of the ending scene: placed beside the hook it sinks to the sea floor; launched, it
 * explodes and stops being active when the explosion ends. State 4 hides it for good.
 */
public class Target extends Sprite {

	private static final byte[] fallFrames = { 0 };
	private static final byte[] explodeFrames = { 0, 1, 2, 3 };

	private int index;
	private int state;
	private boolean active = true;

	public Target(int index) {
		super(index, ImageCache.getBombImage(), 18, 18);
		this.index = index;
		setFrames(fallFrames);
		// Anchored at the centre of the 18x18 bomb frame.
		setAnchor(9, 9);
		setVisible(false);
	}

	/**
	 * Shows the bomb at (x, y) and lets it sink.
	 */
	public void placeAt(int x, int y) {
		setPosition(x, y);
		setVisible(true);
		state = 1;
	}

	/**
	 * Starts the explosion; a bomb that was never placed stays hidden but explodes all the same.
	 */
	public void launch() {
		// Swaps to the 62x58 explosion frames, again anchored at their centre.
		setAnimation(ImageCache.getExplodeBombImage(), explodeFrames, 0, 62, 58, 31, 29);
		setAnimDelay(4);
		state = 2;
	}

	public void update(int elapsed) {
		switch (state) {
			case 1:
				// sinks 2 pixels per update, bombs placed later stop a little higher
				if (getY() < GameState.getInstance().getRangeMax() - index * 4) {
					move(0, 2);
				}
				break;
			case 2:
				update();
				// Once the last explosion frame is reached, the bomb hides, and state 0 does
				// nothing further.
				if (isLastFrame()) {
					setVisible(false);
					active = false;
					state = 0;
				}
				break;
		}
	}

	public boolean isActive() {
		return active;
	}

	public void setState(int state) {
		this.state = state;
		// Other states only change the switch in update; only 4 hides the bomb.
		if (state == 4) {
			setVisible(false);
			active = false;
		}
	}
}
