package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A rising air bubble. It is launched at a point (startAt or setPosition), rises speed pixels per
 * update while active, and is finished once it reaches the y picked from its range (the water
 * line until setRange is called). It keeps rising after that until its owner recycles it or it
 * leaves the screen.
 */
public class Bubble {

	protected int posX;
	protected int posY;

	private Image image;
	private int speed;
	private int finishY;
	private boolean active;

	public Bubble() {
		image = ImageCache.getBubbleImage();
		speed = 1;
		// The water line is read once, when the bubble is made.
		finishY = GameState.getInstance().getRangeMin();
	}


	public void setImage(Image image) {
		this.image = image;
	}


	/**
	 * Pixels risen per update.
	 */
	public void setSpeed(int speed) {
		this.speed = speed;
	}


	/**
	 * The bubble finishes at a random y between the two bounds, given in either order.
	 */
	public void setRange(int y1, int y2) {
		if (y1 > y2) {
			// randomInRange always gets the lower bound first.
			finishY = GameScreen.randomInRange(y2, y1);
		}
		else {
			finishY = GameScreen.randomInRange(y1, y2);
		}
	}


	/**
	 * Places the bubble and makes it active.
	 */
	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
		active = true;
	}


	/**
	 * Launches the bubble at (x, y) with the water line as its finish.
	 */
	public void startAt(int x, int y) {
		// Any finish set by setRange is replaced by the water line.
		finishY = GameState.getInstance().getRangeMin();
		setPosition(x, y);
	}


	public void setActive(boolean active) {
		this.active = active;
	}


	public boolean isActive() {
		return active;
	}


	public void update() {
		if (active) {
			// y grows downwards, so rising means subtracting.
			posY -= speed;
		}
	}


	public boolean isFinished() {
		// Once true this stays true while the bubble keeps rising, because update does not stop
		// it.
		return posY <= finishY;
	}


	public boolean isOffscreen() {
		int w = 0;
		int h = 0;
		if (image != null) {
			w = image.getWidth();
			h = image.getHeight();
		}
		// Without an image, the bubble counts as a single point.
		return posY + h < 0 || posY > Config.screenHeight
				|| posX + w < 0 || posX > Config.screenWidth;
	}


	public void paint(Graphics g, int dx, int dy) {
		// Inactive bubbles keep their position but are not drawn.
		if (active && image != null) {
			g.drawImage(image, posX + dx, posY + dy, Graphics.TOP | Graphics.LEFT);
		}
	}
}
