/*
 * A warning sprite, hidden until reset places it at a point; it then blinks through a short frame
 * sequence once and hides itself.
 */
package unnamed;

public class Bobber extends Sprite {
	
	private static final byte[] FRAMES = {0, 1, 0, 1, 0};

	public Bobber() {
		super(0, ImageCache.getWarningImage(), 8, 22);
		setAnimDelay(4);
		setFrames(FRAMES);
		setVisible(false);
		setAnchor(4, 22);
	}
	
	
	public void animate() {
		if (isVisible()) {
			update();
			// Only visible sprites update, so once hidden the frame stays on the last one until
			// reset rewinds it.
			if (isLastFrame()) {
				setVisible(false);
			}
		}
	}
	
	
	public void reset(int x, int y) {
		setAnimDelay(4);
		setFrames(FRAMES);
		setFrame(0);
		setVisible(true);
		setPosition(x, y);
		setAnchor(4, 22);
	}
	

}
