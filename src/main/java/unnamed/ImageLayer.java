package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Layer that draws one image at a fixed position and anchor.
 */
public class ImageLayer extends ScreenLayer {

    private Image image;
    private int x;
    private int y;
    private int anchor;

    public ImageLayer(Image image, int x, int y, int anchor) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.anchor = anchor;
    }

    /**
     * Nothing to advance, since image and position are fixed at construction.
     */
    public void update() {
    }

    public void paint(Graphics g) {
        // A null image makes drawImage throw a NullPointerException.
        g.drawImage(image, x, y, anchor);
    }
}
