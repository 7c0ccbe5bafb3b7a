package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a whole number with an image strip of the ten digit glyphs 0 to 9, side by side and
 * equally wide ("/num" or "/numgoal").
 */
public class ScoreDisplay {

	private Image image;

	public ScoreDisplay(Image digits) {
		this.image = digits;
	}

	public void setImage(Image digits) {
		this.image = digits;
	}

	/**
	 * Width in pixels of the digits of value; a negative value is drawn without its sign.
	 */
	public int getWidth(int value) {
		// Each glyph is a tenth of the strip's width, so a 100-pixel strip makes 345 thirty pixels
		// wide.
		return digitsOf(value).length() * (image.getWidth() / 10);
	}

	/**
	 * Draws value with its top left corner at (x, y).
	 */
	public void draw(Graphics g, int value, int x, int y) {
		String digits = digitsOf(value);
		int w = image.getWidth() / 10;
		int h = image.getHeight();
		for (int i = 0; i < digits.length(); i++) {
			// The glyph index d doubles as the digit, and glyph d starts d * w pixels into the
			// strip.
			int d = digits.charAt(i) - '0';
			g.drawRegion(image, d * w, 0, w, h, 0, x + i * w, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	private static String digitsOf(int value) {
		if (value < 0) {
			value = -value;
		}
		return String.valueOf(value);
	}
}
