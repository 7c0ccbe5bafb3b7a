package unnamed;

/**
 * Drop-in of a pushed screen: getOffset() goes from -distance to 0, overshoots a little and
 * settles, over a few updates after start(distance).
 */
public class BounceTween {

    private static final int[] PERCENT = { 100, 70, 40, 15, 0, -6, -3, 0 };
    private int step = PERCENT.length - 1;
    private int distance;

    public void start(int distance) {
        this.distance = distance;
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

    public int getOffset() {
        return -distance * PERCENT[step] / 100;
    }
}
