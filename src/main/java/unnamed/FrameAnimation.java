package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu item drawn as one of its frames (frame is the shown index). The focus is passed on to
 * setFlipped, which keeps it in flipped; a subclass chooses the frame from it.
 */
public class FrameAnimation extends MenuItem {

    protected Image[] frames;
    protected int frame;
    protected boolean flipped;

    public FrameAnimation(Image[] frames) {
        this.frames = frames;
    }

    public void setFlipped(boolean flip) {
        flipped = flip;
    }

    public void setFocused(boolean focused) {
        // Focus only sets flipped. The frame stays 0 unless a subclass changes it.
        setFlipped(focused);
    }

    public int getWidth() {
        // The size follows the current frame, so frames must hold at least frame + 1 images.
        return frames[frame].getWidth();
    }

    public int getHeight() {
        return frames[frame].getHeight();
    }

    public void paint(Graphics g) {
        g.drawImage(frames[frame], getX(), getY(), Graphics.TOP | Graphics.LEFT);
    }
}
