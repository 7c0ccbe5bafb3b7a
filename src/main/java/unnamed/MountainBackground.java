/*
 * A fixed end-of-game scene: the mountain image as the header and the floor image tiled to the
 * 240-pixel screen edge. It has no animation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MountainBackground extends Widget {
    private Image mountainImage;
    private Image floorImage;

    public MountainBackground() {
        mountainImage = ImageLoader.loadImage("/background/endmoutain");
        floorImage = ImageLoader.loadImage("/background/floor");
    }

    protected void paintFooter(Graphics g, int x, int y) {
        int footerWidth = floorImage.getWidth();
        for (; x < 240; x += footerWidth)
            g.drawImage(floorImage, x, y, 0);
    }

    protected void paintHeader(Graphics g, int x, int y) {
        g.drawImage(mountainImage, x, y, 0);
    }

    /**
     * Left empty because nothing in this scene changes over time.
     */
    public void update() {

    }
}
