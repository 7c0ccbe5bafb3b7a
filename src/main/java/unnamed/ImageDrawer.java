package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a region of an image without transform.
 */
public class ImageDrawer {

    public static void draw(Graphics g, Image image, int sx, int sy, int w, int h, int x, int y, int anchor) {
        g.drawRegion(image, sx, sy, w, h, 0, x, y, anchor);
    }
}
