/*
 * An actor that bobs in place, resting between steps, and can slide sideways toward a target x.
 * Its own update replaces GameActor's, so the visibility check, the sprite's update and the effect
 * ticking are skipped, though states 99 and 100 still reach the inherited finish and decay steps.
 * setState accepts every value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ShopIcon extends GameActor {

    private int moveSpeed = 1;
    private int bobIndex;
    private int tickCount;
    private boolean bobUp = true;
    private boolean idleSwitch = true;
    private int targetPosition;

    private static byte[] frameIndexes = {0, 1, 2, 3, 4, 5, 6};

    public ShopIcon(int index) {
        // The index picks the animation frame and is kept as the depth; the start x of 330 is past
        // the 270 limit of isOutOfBounds.
        super(4, null, 0, 0);
        this.depth = index;
        this.setAnimation(ImageLoader.loadImage("/shopicon"), frameIndexes, index, 45, 45, 0, 0);
        this.setPosition(330, (GameState.getInstance()).getRangeMax());
        this.state = 1;
        this.setHitBox(2, 2, 16, 16);
    }

    public void update(int elapsed) {
        switch (this.state) {
            case 1:
                this.bob();
                break;
            case 2:
                this.tickCounter();
                break;
            case 3:
                this.moveTowardTarget();
                break;
            case 99:
                this.onFinish();
                break;
            case 100:
                this.decayHp();
        }

    }

    /**
     * After five calls it returns to state 1, so in state 2 the icon rests five updates between
     * bob steps.
     */
    private void tickCounter() {
        ++this.tickCount;
        if (this.tickCount >= 5) {
            this.tickCount = 0;
            this.setState(1);
        }

    }

    /**
     * Moves one pixel per call and turns at the ends of a 1 to 4 count: going up, the count snaps
     * to 1 at 0 and turns down; going down, it snaps back to 4 past 4 and turns up.
     */
    private void bob() {
        if (this.bobUp) {
            --this.bobIndex;
            if (this.bobIndex <= 0) {
                this.bobIndex = 1;
                this.bobUp = false;
            }

            this.move(0, -this.moveSpeed);
        } else {
            ++this.bobIndex;
            if (this.bobIndex > 4) {
                this.bobIndex = 4;
                this.bobUp = true;
            }

            this.move(0, this.moveSpeed);
        }

        if (this.idleSwitch) {
            this.setState(2);
        } else {
            this.setState(3);
        }

    }

    /**
     * Each sideways step also counts toward the five-tick return to bobbing.
     */
    private void moveTowardTarget() {
        if (this.caught) {
            if (this.targetPosition > this.getX()) {
                this.move(1, 0);
                this.tickCounter();
            } else {
                this.idleSwitch = true;
                this.setState(1);
            }
        } else if (this.targetPosition < this.getX()) {
            this.move(-1, 0);
            this.tickCounter();
        } else {
            this.idleSwitch = true;
            this.setState(1);
        }

    }

    protected void onFinish() {
        super.onFinish();
    }

    public boolean setState(int state) {
        boolean ok = true;
        if (ok) {
            this.state = state;
        }

        return ok;
    }

    protected void onEnabledChanged(boolean enabled) {
    }

    /**
     * Draws the current frame, then frame 6 on top, and restores the frame; GameActor's fade blink
     * does not apply here.
     */
    public void paint(Graphics g, int cameraX, int cameraY) {
        if (this.isVisible()) {
            super.paint(g, cameraX, cameraY);
            int originalFrame = this.getFrame();
            this.setFrame(6);
            super.paint(g, cameraX, cameraY);
            this.setFrame(originalFrame);
        }
    }
}
