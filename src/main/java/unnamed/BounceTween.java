package unnamed;

/**
 * Drop-in of a pushed screen: getOffset() goes from -distance to 0, overshoots a little and
 * settles, over a few updates after start(distance).
 */
public class BounceTween extends ZoomTween {

    private int distance;

    public BounceTween() {
        // Percent of the distance still to go at each step. 100 is fully up, 0 is in place and
        // negatives overshoot past it. With distance 50 the offsets are -50, -35, -20, -7, 0, 3,
        // 1, 0.
        percent = new int[] { 100, 70, 40, 15, 0, -6, -3, 0 };
        step = percent.length - 1;
    }

    public void start(int distance) {
        this.distance = distance;
        start();
    }

    public int getOffset() {
        return -distance * getPercent() / 100;
    }
}
