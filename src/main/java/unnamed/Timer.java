package unnamed;

/**
 * Countdown timer made by TimerFactory. It counts milliseconds of System.currentTimeMillis() from
 * its last restart and expires once the elapsed time reaches its duration. Pausing or stopping
 * freezes the elapsed time; only a paused timer is resumed, a stopped one runs again on restart.
 */
public class Timer {

	private static final int RUNNING = 0;
	private static final int PAUSED = 1;
	private static final int STOPPED = 2;

	private long duration;
	/** Start of the current period, moved forward by the time spent paused. */
	private long startTime;
	/** Elapsed time kept while paused or stopped. */
	private long frozen;
	private int mode;

	Timer(long duration) {
		this.duration = duration;
		// Package-private, so timers are made through TimerFactory, which keeps them.
		restart();
	}

	/**
	 * Starts the countdown again from now with the current duration.
	 */
	public void restart() {
		startTime = System.currentTimeMillis();
		frozen = 0;
		mode = RUNNING;
	}

	/**
	 * Sets a new duration and starts the countdown again from now.
	 */
	public void start(long ms) {
		duration = ms;
		restart();
	}

	/**
	 * Changes the duration without restarting; the time already elapsed still counts.
	 */
	public void setDuration(long ms) {
		duration = ms;
	}

	public long getElapsed() {
		if (mode == RUNNING) {
			return System.currentTimeMillis() - startTime;
		}
		return frozen;
	}

	/**
	 * Time left before expiry, never below 0.
	 */
	public long getRemaining() {
		long left = duration - getElapsed();
		if (left < 0) {
			left = 0;
		}
		return left;
	}

	public boolean isExpired() {
		// A duration of 0 or less is expired at once.
		return getElapsed() >= duration;
	}

	public void pause() {
		if (mode == RUNNING) {
			frozen = System.currentTimeMillis() - startTime;
			mode = PAUSED;
		}
	}

	public void resume() {
		if (mode == PAUSED) {
			// Moves the start back by the frozen time. Paused at 3000 and resumed at clock 10000,
			// start becomes 7000 and the elapsed time continues from 3000.
			startTime = System.currentTimeMillis() - frozen;
			mode = RUNNING;
		}
	}

	public void stop() {
		if (mode == RUNNING) {
			frozen = System.currentTimeMillis() - startTime;
		}
		// STOPPED is not PAUSED, so resume() leaves a stopped timer frozen until restart or start.
		mode = STOPPED;
	}

	/**
	 * Writes 9 bytes: duration and elapsed time as 4-byte ints, then the mode byte.
	 */
	public int save(byte[] data, int offset) {
		// Stored as 4-byte ints, so duration and elapsed time hold their value only below 2^31 ms.
		System.arraycopy(ByteCodec.intToBytes((int) duration), 0, data, offset, 4);
		offset += 4;

		System.arraycopy(ByteCodec.intToBytes((int) getElapsed()), 0, data, offset, 4);
		offset += 4;

		data[offset] = (byte) mode;
		offset++;

		return offset;
	}

	/**
	 * Reads the 9 bytes written by save; a running timer goes on from the saved elapsed time.
	 */
	public int load(byte[] data, int offset) {
		duration = ByteCodec.bytesToInt(data, offset);
		offset += 4;

		frozen = ByteCodec.bytesToInt(data, offset);
		offset += 4;

		// The mode byte chooses what getElapsed reads: running uses startTime, paused and stopped
		// use frozen.
		mode = data[offset];
		offset++;

		// A running timer saved at 4000 ms elapsed reads 4000 right after load and counts on from
		// there.
		startTime = System.currentTimeMillis() - frozen;

		return offset;
	}
}
