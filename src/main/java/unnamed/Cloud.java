/*
 * A drifting background cloud that moves sideways by its speed on every second update. It wraps to
 * the far edge once it has fully left a 240-pixel-wide screen. Each reset picks its direction from
 * the new x, then a new speed and frame. save and load extend the base sprite state with speed and
 * direction.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Cloud extends Sprite {
    private int speed;
    private boolean movingRight;
    private boolean fast;

    private int frameCounter;
    private Image cloudImage;

    protected Cloud() {
        super(0, null, 0x26, 0x18);
        speed = 1;

        if (cloudImage == null)
            cloudImage = ImageLoader.loadImage("/background/cloud");

        setAnimation(cloudImage, new byte[] {
                0, 1, 2
        }, 0, 0x26, 0x18, 19, 24);
        // Starts on a random frame drawn with randomBelow(2).
        setFrame(GameScreen.randomBelow(2));
    }

    public void updateMotion() {
        if (!tickFrame())
            return;
        // Each direction has its own edge test because the sprite's anchor is subtracted from x. A
        // left-moving cloud is gone only when its right edge, x minus anchor plus width, reaches
        // 0.
        if (movingRight)
            move(speed, 0);
        else
            move(-speed, 0);
        // wrap around to the opposite edge once the cloud has left the screen
        if (movingRight) {
            if (getX() - getAnchorX() >= 240)
                if (fast)
                    reset(-getWidth(), 22);
                else
                    reset(-getWidth(), GameScreen.randomInRange(40, 60));
        } else if (getX() - getAnchorX() + getWidth() <= 0)
            if (fast)
                reset(240 + getWidth(), 22);
            else
                reset(240 + getWidth(), GameScreen.randomInRange(40, 60));
    }

    /**
     * An x of 0 or less means the cloud starts at or past the left edge, so it drifts right; any
     * positive x makes it drift left.
     */
    public void reset(int x, int y) {
        setPosition(x, y);
        if (x <= 0)
            movingRight = true;
        else
            movingRight = false;
        speed = 1 + GameScreen.randomBelow(2);
        setFrame(GameScreen.randomBelow(2));
    }

    private boolean tickFrame() {
        frameCounter++;
        if (frameCounter >= 2) {
            frameCounter = 0;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends a 4-byte speed and one direction byte after the base state; load reads them back in
     * the same order.
     */
    public int save(byte buffer[], int i) {
        int j = super.save(buffer, i);
        System.arraycopy(ByteCodec.intToBytes(speed), 0, buffer, j, 4);
        j += 4;
        buffer[j++] = movingRight ? (byte)1 : 0;
        return j;
    }

    public int load(byte buffer[], int i) {
        int j = super.load(buffer, i);
        speed = ByteCodec.bytesToInt(buffer, j);
        j += 4;
        if (buffer[j] == 1)
            movingRight = true;
        else
            movingRight = false;
        j++;
        return j;
    }
}
