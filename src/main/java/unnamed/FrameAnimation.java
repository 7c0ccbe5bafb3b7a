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
        setFlipped(focused);
    }

    private Image current() {
        if (frames == null || frame < 0 || frame >= frames.length) {
            return null;
        }
        return frames[frame];
    }

    public int getWidth() {
        Image image = current();
        return image == null ? 0 : image.getWidth();
    }

    public int getHeight() {
        Image image = current();
        return image == null ? 0 : image.getHeight();
    }

    public void paint(Graphics g) {
        Image image = current();
        if (image != null) {
            g.drawImage(image, getX(), getY(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
