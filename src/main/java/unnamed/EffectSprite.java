/*
 * Plays a two-frame collision image at a point. show restarts it from frame 0 even if it is
 * already showing, and update does nothing while hidden.
 */
package unnamed;

public class EffectSprite extends Sprite {

    public EffectSprite() {
        super(0, null, 37, 34);
        // Anchor (18, 17) is half of the 37 by 34 frame.
        setAnimation(ImageCache.getCollisionImage(), new byte[] {
                         0, 1
                     }, 0, 37, 34, 18, 17);
        setAnimDelay(3);
        setVisible(false);
    }

    // hides itself once the animation has reached its last frame
    public void update() {
        if (!isVisible()) {
            return;
        }

        super.update();
        if (isLastFrame()) {
            setVisible(false);
        }
    }

    public void show(int x, int y, boolean explodable) {
        this.setPosition(x, y);
        setVisible(true);
        setAnimDelay(3);
        setFrame(0);
    }
}
