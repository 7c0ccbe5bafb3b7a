/*
 * A 10x20 fire stone thrown by the stage from a spawn point. launch shows it and sets up its
 * Accelerator with 0, 1 and 12. updateMotion steps the motion until it returns to its start, then
 * hides the stone and sets the landed flag. reportLanding turns that flag into one progress step.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class FireStone extends Sprite {
    private Image stoneImage;
    private Accelerator motion;
    private boolean launched;

    protected FireStone() {
        super(0, null, 10, 20);
        motion = new Accelerator();

        if (stoneImage == null) {
            stoneImage = ImageLoader.loadImage("/background/bk7/firestone");
        }

        setAnimation(stoneImage, new byte[] {
                0, 1
        }, 0, 10, 20, 5, 20);
        setVisible(false);
        setAnimDelay(2);
    }

    /**
     * A hidden stone does not animate or move, so the motion is only stepped during a flight.
     */
    public void updateMotion() {
        if (!isVisible())
            return;
        update();
        motion.step(this);
        // Setting launched here lets reportLanding report the landing exactly once on a later call.
        if (motion.isAtStart()) {
            motion.reset();
            setVisible(false);
            launched = true;
        }
    }

    /**
     * Clearing launched here stops a landing left from an earlier flight from being reported after
     * the relaunch.
     */
    public void launch(int x, int y) {
        setPosition(x, y);
        setVisible(true);
        setFrame(0);
        motion.configure(
                0,
                1,
                12
        );
        launched = false;
    }

    /**
     * Sends exactly one onProgress(1) per landing, then clears the flag.
     */
    public void reportLanding(Widget stage) {
        if (launched) {
            stage.listener.onProgress(1);
            launched = false;
        }
    }

    /**
     * Appends the motion state and one flag byte after the base state; load reads them back in
     * that order.
     */
    public int save(byte data[], int i) {
        int j = super.save(data, i);
        int k = motion.saveState(data, j);
        data[k++] = launched ? (byte)1 : 0;
        return k;
    }

    public int load(byte data[], int i) {
        int j = super.load(data, i);
        int k = motion.loadState(data, j);
        if (data[k] == 1)
            launched = true;
        else
            launched = false;
        k++;
        return k;
    }
}
