/*
 * A one-shot fire-liquid splash that stays hidden until respawn places it and restarts it at frame
 * 0. It hides itself again once its animation reaches its last frame.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class FireLiquid extends Sprite {
    /**
     * Static, so it is loaded once and shared by every instance.
     */
    private static Image liquidImage;

    protected FireLiquid() {
        super(0, null, 46, 72);
        if (liquidImage == null) {
            liquidImage = ImageLoader.loadImage("/background/bk7/fireliquid");
        }

        setAnimation(liquidImage, new byte[] {
                0, 1, 2, 2
        }, 0, 46, 72, 23, 72);
        setAnimDelay(2);
        setVisible(false);
    }

    public void updateMotion() {
        update();
        if (isLastFrame()) {
            setVisible(false);
        }
    }

    public void respawn(int x, int y) {
        setPosition(x, y);
        setVisible(true);
        setFrame(0);
    }
}
