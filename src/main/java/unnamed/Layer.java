/*
 * Draws either one image at a fixed offset or, when children are set, only the children.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Layer {
	
	private Image image;
	private int offsetX;
	private int offsetY;
	private int width;
	private int height;
	private Layer[] children;
	

	public Layer(Image image, int offsetX, int offsetY) {
		this.image = image;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.width = image.getWidth();
		this.height = image.getHeight();
	}
	
	
	public void paint(Graphics g, int dx, int dy) {
		if (children != null) {
			// Children draw from last to first, so the first child ends up on top, and this
			// layer's own image is skipped.
			for (int i = children.length - 1; i >= 0; i--) {
				children[i].paint(g, dx, dy);
			}
			return;
		}
		
		g.drawImage(image, dx + offsetX, dy + offsetY, 0);
	}
	
	
}
