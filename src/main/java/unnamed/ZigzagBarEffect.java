package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Transition: horizontal bars of the old screen slide out, alternately to the left and to the
 * right.
 */
public class ZigzagBarEffect extends Effect {

    private static final int BAR = 40;

    public void paint(Graphics g, Image oldScreen, int width, int height) {
        int covered = remaining(width);
        int i = 0;
        for (int y = 0; y < height; y += BAR) {
            if ((i & 1) == 0) {
                g.setClip(0, y, covered, BAR);
                g.drawImage(oldScreen, covered - width, 0, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setClip(width - covered, y, covered, BAR);
                g.drawImage(oldScreen, width - covered, 0, Graphics.TOP | Graphics.LEFT);
            }
            i++;
        }
    }
}
