/*
 * A 55x14 stone that slides in from one side of the screen at the range-minimum height.
 * setDirection chooses the side and sets the tween's target x, and tick applies the tween to the
 * stone on every call. It turns down every state change and ignores enable changes.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class DriftFreezeStone extends GameActor {
    private Image stoneImage;
    private Tween stoneAnimation;
    private final static byte[] frameSequence = new byte[] {
            0, 1
    };

    protected DriftFreezeStone() {
        super(0, null, 0x37, 0xe);
        stoneImage = ImageLoader.loadImage("/background/bk5/driftfreezestone");
        stoneAnimation = new Tween();

        setAnimation(stoneImage, frameSequence, 0, 0x37, 0xe, 0, 7);
        stoneAnimation.setStep(1);
        stoneAnimation.setDelay(15);
    }

    public void tick() {
        stoneAnimation.apply(this);
    }

    /**
     * Stores the side in the inherited caught flag. From the left, the stone starts fully
     * off-screen at -55, its own width, and slides to -2. From the right, it starts at 240 and
     * slides to 187.
     */
    public void setDirection(boolean fromLeft) {
        caught = fromLeft;
        if (fromLeft) {
            setPosition(-55, GameState.getInstance().getRangeMin());
            stoneAnimation.setTargetX(-2);
        } else {
            setPosition(240, GameState.getInstance().getRangeMin());
            stoneAnimation.setTargetX(187);
        }
    }

    protected void onEnabledChanged(boolean enabled) {
    }

    public boolean setState(int state) {
        return false;
    }
}
