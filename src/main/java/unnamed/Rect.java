package unnamed;

/**
 * A rectangle: camera view, hit area or panel bounds.
 */
public class Rect {
	public int x, y, width, height;

	public Rect() {
	}

	public Rect(int x, int y, int width, int height) {
		set(x, y, width, height);
	}

	public void set(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean contains(int px, int py) {
		// Half-open: x + width and y + height are outside, and a zero or negative size contains
		// nothing.
		return px >= x && px < x + width && py >= y && py < y + height;
	}
}
