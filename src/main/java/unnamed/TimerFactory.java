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
		if (timer != null) {
			timer.stop();
			return;
		}
		for (int i = timers.size() - 1; i >= 0; i--) {
			((Timer) timers.elementAt(i)).stop();
		}
	}

	public void pauseAll(Timer timer) {
		if (timer != null) {
			timer.pause();
			return;
		}
		for (int i = timers.size() - 1; i >= 0; i--) {
			((Timer) timers.elementAt(i)).pause();
		}
	}

	public void resumeAll(Timer timer) {
		if (timer != null) {
			timer.resume();
			return;
		}
		for (int i = timers.size() - 1; i >= 0; i--) {
			((Timer) timers.elementAt(i)).resume();
		}
	}
}
