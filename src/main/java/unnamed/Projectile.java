package unnamed;

/**
 * The shot Boss3Sprite fires at the angler: a piece of coral (one 16x16 frame of
 * "/background/bk3/coral", centred on its position) that flies in a straight line from the launch
 * point to the aim point at SPEED pixels per update. It stays one update at the aim point, where it
 * can still hit, then hides. Hidden means finished.
 */
public class Projectile extends Sprite {
	private static final int SPEED = 4;

	private int fromX;
	private int fromY;
	private int toX;
	private int toY;
	private int step;
	private int steps;

	public Projectile() {
		super(0, null, 16, 16);
		setAnimation(ImageCache.getCoralImage(), new byte[] {
				0
		}, 0, 16, 16, 8, 8);
		setVisible(false);
	}

	/**
	 * The flight takes distance / SPEED updates, at least one.
	 */
	public void launch(int fromX, int fromY, int toX, int toY) {
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		int dx = toX - fromX;
		int dy = toY - fromY;
		step = 0;
		// Long products keep the squared distance from overflowing int. For example, dx 30 and dy
		// 40 give distance 50, which is 12 steps.
		steps = (int) TrigTable.sqrt((long) dx * dx + (long) dy * dy) / SPEED;
		// Under 4 pixels the step count would be 0 and update would divide by zero.
		if (steps < 1) {
			steps = 1;
		}
		setPosition(fromX, fromY);
		setFrame(0);
		setVisible(true);
	}

	public void update() {
		if (!isVisible()) {
			return;
		}
		// After the last step the projectile keeps the aim point for one more update, then hides.
		if (step >= steps) {
			setVisible(false);
			return;
		}

		super.update();
		step++;
		// Interpolating from the launch point keeps rounding errors from adding up; step == steps
		// lands exactly on the aim point.
		setPosition(fromX + (toX - fromX) * step / steps, fromY + (toY - fromY) * step / steps);
	}

	/**
	 * Only a projectile in flight can hit.
	 */
	public boolean isInRange(Sprite target) {
		return collidesWith(target);
	}

	public boolean isFinished() {
		return !isVisible();
	}

	/**
	 * The current x, which is the aim point's x once the flight has ended.
	 */
	public int getFlightX() {
		return getX();
	}

	/**
	 * Writes the sprite data, then six 4-byte ints: launch point, aim point, step and step count.
	 */
	public int save(byte[] data, int offset) {
		offset = super.save(data, offset);
		int[] values = { fromX, fromY, toX, toY, step, steps };
		for (int i = 0; i < values.length; i++) {
			System.arraycopy(ByteCodec.intToBytes(values[i]), 0, data, offset, 4);
			offset += 4;
		}
		return offset;
	}

	/**
	 * Must read the same order and sizes that save writes: 24 bytes after the sprite data.
	 */
	public int load(byte[] data, int offset) {
		offset = super.load(data, offset);
		fromX = ByteCodec.bytesToInt(data, offset);
		fromY = ByteCodec.bytesToInt(data, offset + 4);
		toX = ByteCodec.bytesToInt(data, offset + 8);
		toY = ByteCodec.bytesToInt(data, offset + 12);
		step = ByteCodec.bytesToInt(data, offset + 16);
		steps = ByteCodec.bytesToInt(data, offset + 20);
		return offset + 24;
	}
}
