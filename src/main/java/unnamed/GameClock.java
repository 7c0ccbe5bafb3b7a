package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The stage countdown shown as mm:ss at the top centre of the screen. It runs on a factory timer,
 * so pausing or resuming all timers pauses or resumes the clock too.
 */
public class GameClock extends Entity {

	private Timer timer;
	private String text = "00:00";

	public GameClock() {
		timer = TimerFactory.getInstance().createTimer(0);
	}

	/**
	 * Sets the stage time in milliseconds; start runs it from the full time.
	 */
	public void setTime(long ms) {
		timer.setDuration(ms);
		// The text is rebuilt at once, so the new time shows before the clock runs.
		update();
	}

	public void start() {
		timer.restart();
	}

	public void pause() {
		timer.pause();
	}

	public void stop() {
		timer.stop();
	}

	/**
	 * Builds the mm:ss text of the time left, counting a started second as a whole one.
	 */
	public void update() {
		// The +999 makes any part of a second count as a whole one, e.g. 1 ms left shows 00:01.
		// parts[0] counts as 60 minutes each.
		int[] parts = TimeSplitter.getInstance().split(timer.getRemaining() + 999);
		int minutes = parts[0] * 60 + parts[1];
		int seconds = parts[2];
		StringBuffer sb = new StringBuffer();
		if (minutes < 10) {
			sb.append('0');
		}
		sb.append(minutes).append(':');
		if (seconds < 10) {
			sb.append('0');
		}
		sb.append(seconds);
		text = sb.toString();
	}

	public void paint(Graphics g, int x, int y) {
		BitmapFont font = Fonts.normal;
		font.drawString(g, text, x + ((Config.screenWidth - font.getStringWidth(text)) >> 1), y, 0);
	}

	public boolean isTimeUp() {
		return timer.isExpired();
	}

	public int save(byte[] data, int offset) {
		return timer.save(data, offset);
	}

	public int load(byte[] data, int offset) {
		offset = timer.load(data, offset);
		// The text is rebuilt so a loaded clock shows its time before the next update.
		update();
		return offset;
	}
}
