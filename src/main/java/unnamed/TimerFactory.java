package unnamed;

import java.util.Vector;

/**
 * Singleton that makes every game timer and keeps them, so the game can stop, pause and resume
 * them all together. A null argument to stopAll, pauseAll or resumeAll means every timer.
 */
public class TimerFactory {

	private static TimerFactory instance;
	private Vector timers = new Vector();

	private TimerFactory() {
	}

	public static TimerFactory getInstance() {
		if (instance == null) {
			instance = new TimerFactory();
		}
		return instance;
	}

	/**
	 * Returns a new timer of the given duration in milliseconds, already running.
	 */
	public Timer createTimer(int ms) {
		Timer timer = new Timer(ms);
		// Kept until cancelAll, so every timer made stays referenced here.
		timers.addElement(timer);
		return timer;
	}

	/**
	 * Forgets every timer made so far; the timers keep counting but are no longer paused or
	 * resumed with the others.
	 */
	public void cancelAll() {
		timers.removeAllElements();
	}

	public void stopAll(Timer timer) {
		each(timer, 0);
	}

	public void pauseAll(Timer timer) {
		each(timer, 1);
	}

	public void resumeAll(Timer timer) {
		each(timer, 2);
	}

	/**
	 * Stops (0), pauses (1) or resumes (2) the given timer, or every timer, last made first.
	 */
	private void each(Timer timer, int action) {
		// Given a timer, the loop runs once on that timer alone. Otherwise it walks the list from
		// the last made to the first.
		for (int i = timer != null ? 0 : timers.size() - 1; i >= 0; i--) {
			Timer t = timer != null ? timer : (Timer) timers.elementAt(i);
			if (action == 0) {
				t.stop();
			} else if (action == 1) {
				t.pause();
			} else {
				t.resume();
			}
		}
	}
}
