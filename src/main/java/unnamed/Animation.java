package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Cycles frames, centred on the 240x320 area at the paint origin, until its duration has passed
 * (Long.MAX_VALUE: until it is started again).
 */
public class Animation {

    private Image[] frames;
    private long duration;
    private long startTime;
    private int frameCount;
    private int frameTicks;
    private int ticks;
    private int frame;

    public Animation(Image[] frames) {
        this.frames = frames;
        // frames may be null here. A count of 0 makes update and paint do nothing.
        this.frameCount = frames == null ? 0 : frames.length;
        this.frameTicks = 1;
    }

    /**
     * Shows the first frameCount frames in turn, each for frameTicks updates, for durationMs.
     */
    public void start(Image[] frames, long durationMs, int frameCount, int frameTicks) {
        this.frames = frames;
        this.duration = durationMs;
        // The count is capped at the array length, so frame always indexes frames. frames must not
        // be null here.
        this.frameCount = Math.min(frameCount, frames.length);
        this.frameTicks = frameTicks < 1 ? 1 : frameTicks;
        this.startTime = System.currentTimeMillis();
        this.ticks = 0;
        this.frame = 0;
    }

    public void update() {
        if (frameCount == 0) {
            return;
        }
        ticks++;
        if (ticks >= frameTicks) {
            ticks = 0;
            // Each frame lasts frameTicks updates. With 3 frames and frameTicks 2, the index after
            // each update is 0, 1, 1, 2, 2, 0.
            frame = (frame + 1) % frameCount;
        }
    }

    public boolean isFinished() {
        // Before the first start, startTime and duration are both 0, so a new Animation already
        // counts as finished.
        return System.currentTimeMillis() - startTime >= duration;
    }

    public void paint(Graphics g, int x, int y) {
        if (frameCount == 0) {
            return;
        }
        Image image = frames[frame];
        // Centred on 240x320: a 40x40 frame painted at (0, 0) lands at (100, 140).
        g.drawImage(image, x + (240 - image.getWidth()) / 2, y + (320 - image.getHeight()) / 2,
                Graphics.TOP | Graphics.LEFT);
    }
}
