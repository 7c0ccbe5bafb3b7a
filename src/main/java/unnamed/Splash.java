package unnamed;

/**
 * A one-shot water splash, anchored at the bottom centre so it rises from the water line. The
 * image "/effect/explodewater" is a strip of three 40x30 frames. It starts hidden, plays once from
 * spawn and hides itself after reaching the last frame.
 */
public class Splash extends EffectSprite {

	public Splash() {
		// The last frame is listed twice so it shows for a full delay before the splash hides.
		setAnimation(ImageCache.getExplodeWaterImage(), new byte[] {
				0, 1, 2, 2
		}, 0, 40, 30, 20, 30);
	}

	/**
	 * Restarts the splash from frame 0 at the given point.
	 */
	public void spawn(int x, int y) {
		setPosition(x, y);
		// setFrame(0) also restarts a splash still playing, cutting the earlier one short.
		setVisible(true);
		setFrame(0);
	}
}
