package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the "please wait" screen. The scene stack shows it while it builds the next screen of a
 * screen change; ticks counts its updates.
 */
public abstract class LoadingBase extends BaseScreen {

    protected int ticks;

    /**
     * Clears the whole screen to black; subclasses paint their wait display over it.
     */
    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
    }

    public void update() {
        ticks++;
    }
}
