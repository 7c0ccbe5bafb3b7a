package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen transition. After start() the scene stack paints the new screen, then paint() draws
 * the parts of the old screen's image still covering it; update() advances one step until
 * isFinished().
 */
public abstract class Effect {

    protected int step;
    protected int steps = 10;

    public void start() {
        step = 0;
    }

    public void update() {
        if (step < steps) {
            step++;
        }
    }

    public boolean isFinished() {
        return step >= steps;
    }

    /**
     * The part of size still covered by the old screen.
     */
    protected int remaining(int size) {
        // With 10 steps, remaining(30) goes 30, 27, 24 and so on down to 0. The covered part is
        // rounded down.
        return size - size * step / steps;
    }

    public abstract void paint(Graphics g, Image oldScreen, int width, int height);
}
