package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A menu a screen can carry (BaseScreen.setMenu): the scene stack paints and updates it after the
 * screen and gives it the screen's keys and taps.
 */
public abstract class Menu {

    public abstract void paint(Graphics g);

    public abstract void update();

    public abstract void handleKey(int key);

    /**
     * Coordinates are passed on as the scene stack gives them to the screen.
     */
    public abstract void handlePointer(int x, int y);
}
