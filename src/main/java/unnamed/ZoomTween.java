package unnamed;

/**
 * Opening zoom of a dialog: getPercent() grows from 20 to 100 over a few updates after start().
 */
public class ZoomTween {

    protected int[] percent = { 20, 45, 70, 90, 100 };
    protected int step = percent.length - 1;

    public void start() {
        step = 0;
    }

    public void update() {
        if (step < percent.length - 1) {
            step++;
        }
    }

    public boolean isFinished() {
        return step >= percent.length - 1;
    }

    public int getPercent() {
        return percent[step];
    }
}
