package unnamed;

/**
 * Slides a sprite along x toward a target: every delay calls to apply it moves step pixels
 * closer, and stops on the target.
 */
public class Tween {

	private int step = 1;
	private int delay;
	private int targetX;
	private int ticks;

	public Tween() {
	}


	public void setStep(int step) {
		this.step = step;
	}


	public void setDelay(int delay) {
		this.delay = delay;
	}


	public void setTargetX(int targetX) {
		this.targetX = targetX;
	}


	public void apply(Sprite sprite) {
		ticks++;
		if (ticks < delay) {
			return;
		}
		ticks = 0;

		int x = sprite.getX();
		if (x < targetX) {
			x = Math.min(x + step, targetX);
		}
		else if (x > targetX) {
			x = Math.max(x - step, targetX);
		}
		sprite.setPosition(x, sprite.getY());
	}
}
