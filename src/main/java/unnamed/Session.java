package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Background music: one looping track at a time, read from /sound/<track>.wav. With
 * Config.soundEnabled false nothing plays. A player that fails (no sound device, bad file) is
 * logged and dropped, so the game goes on in silence.
 */
public class Session {
	private static Session instance;

	private String track;
	private int loops = -1;
	private int musicHandle;
	private Player player;
	// position to resume from after pause(), in microseconds
	private long position;

	public static Session getInstance() {
		if (instance == null) {
			instance = new Session();
		}
		return instance;
	}

	/**
	 * Chooses the track and its loop count (-1 = endless); play() starts it.
	 */
	public synchronized void setMusic(String name, int loopCount) {
		close();
		track = name;
		loops = loopCount;
		position = 0;
	}

	/**
	 * The per-track value the levels give (the track length in ms); kept for getMusicHandle().
	 */
	public void setMusicHandle(int handle) {
		musicHandle = handle;
	}

	public int getMusicHandle() {
		return musicHandle;
	}

	public synchronized void play() {
		// An existing player means the track is already playing, so play() starts nothing. A new
		// track goes through setMusic, which closes the old player.
		if (!Config.soundEnabled || track == null || player != null) {
			return;
		}
		try {
			InputStream in = getClass().getResourceAsStream("/sound/" + track + ".wav");
			player = Manager.createPlayer(in, "audio/x-wav");
			player.realize();
			// Seeks only to a position kept by pause(). This comes after realize(), because an
			// unrealized player refuses setMediaTime.
			if (position > 0) {
				player.setMediaTime(position);
			}
			player.setLoopCount(loops);
			player.start();
		} catch (Throwable t) {
			Log.print("music " + track + " not played: " + t);
			// Drops the half-made player so the next play() tries afresh.
			close();
		}
	}

	/**
	 * Stops the track and keeps its position for the next play().
	 */
	public synchronized void pause() {
		if (player != null) {
			try {
				position = player.getMediaTime();
			} catch (Throwable t) {
				// If the position cannot be read, the next play() starts from the beginning.
				position = 0;
			}
		}
		close();
	}

	/**
	 * Stops the track; the next play() starts it from the beginning.
	 */
	public synchronized void stop() {
		close();
		position = 0;
	}

	private void close() {
		if (player == null) {
			return;
		}
		try {
			player.stop();
			player.close();
		} catch (Throwable t) {
			Log.print("music " + track + " not stopped: " + t);
		}
		// Cleared even when stop or close failed, so play() can create a new player.
		player = null;
	}
}
