package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Transition: columns of the old screen narrow towards their right edges.
 */
public class ColumnWipeRightEffect extends Effect {

    private static final int COLUMN = 30;

    public void paint(Graphics g, Image oldScreen, int width, int height) {
        int covered = remaining(COLUMN);
        for (int x = 0; x < width; x += COLUMN) {
            // The kept strip hugs each column's right edge. At step 5 of 10 it runs from x + 15 to
            // x + 30.
            g.setClip(x + COLUMN - covered, 0, covered, height);
            g.drawImage(oldScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
}
