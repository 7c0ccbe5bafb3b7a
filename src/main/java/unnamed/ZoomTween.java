package unnamed;

/**
 * Opening zoom of a dialog: getPercent() grows from 20 to 100 over a few updates after start().
 */
public class ZoomTween {

    private static final int[] PERCENT = { 20, 45, 70, 90, 100 };
    private int step = PERCENT.length - 1;

    public void start() {
        step = 0;
    }

    public void update() {
        if (step < PERCENT.length - 1) {
            step++;
        }
    }

    public boolean isFinished() {
        return step >= PERCENT.length - 1;
    }

    public int getPercent() {
        return PERCENT[step];
    }
}
