package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A background layer of a screen or dialog: the scene stack updates and paints a screen's layers
 * before the screen itself.
 */
public abstract class ScreenLayer {

    public abstract void update();

    /**
     * Drawn beneath the screen, since its layers are painted first.
     */
    public abstract void paint(Graphics g);
}
