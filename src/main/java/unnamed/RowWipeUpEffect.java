package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Transition: rows of the old screen shrink towards their top edges.
 */
public class RowWipeUpEffect extends Effect {

    private static final int ROW = 32;

    public void paint(Graphics g, Image oldScreen, int width, int height) {
        int covered = remaining(ROW);
        for (int y = 0; y < height; y += ROW) {
            // Keeps the top covered rows of each 32-row band. For example, covered 8 shows rows 0
            // to 7.
            g.setClip(0, y, width, covered);
            g.drawImage(oldScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
}
