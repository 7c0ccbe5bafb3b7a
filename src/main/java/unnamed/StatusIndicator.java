/*
 * A shadow sprite on the range's top line under a target, shown only while the target's bottom
 * edge is at or above that line.
 */
package unnamed;

public class StatusIndicator extends Sprite {
    private Sprite target;
    /**
     * Static, so each new indicator resets the line for all of them.
     */
    private static int baseY;

    public StatusIndicator(Sprite target) {
        super(0, ImageCache.getShadowImage(), 27, 18);
        this.setAnchor(13, 9);
        this.target = target;
        baseY = (GameState.getInstance()).getRangeMin();
    }

    // hidden while the target's bottom edge is below baseY
    public void followTarget() {
        this.setPosition(this.target.getX(), baseY);
        if (this.target.getY() - this.target.getAnchorY() + this.target.getHeight() > baseY) {
            this.setVisible(false);
        } else {
            this.setVisible(true);
            this.setPosition(this.target.getX() - this.target.getAnchorX() + (this.target.getWidth() >> 1), baseY);
        }

    }
}
