/*
 * A bubble with a given image, placed at (8,8), moving at speed 1.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class SmallBubble extends Bubble {

    public SmallBubble(Image image) {
        setImage(image);
        posX = 8;
        posY = 8;
        setSpeed(1);
    }
}
