package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws a region of an image without transform.
 */
public class ImageDrawer {

    public static void draw(Graphics g, Image image, int sx, int sy, int w, int h, int x, int y, int anchor) {
        // TRANS_NONE leaves the region unrotated; the anchor applies to (x, y).
        g.drawRegion(image, sx, sy, w, h, Sprite.TRANS_NONE, x, y, anchor);
    }
}
