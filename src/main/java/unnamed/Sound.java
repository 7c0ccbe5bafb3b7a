package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Sound effects. Tasks describe the effects by id (name of /sound/<name>.wav and a priority);
 * runTask(id) plays one. While an effect plays, an effect of lower priority is not started. With
 * Config.soundEnabled false nothing plays; a player that fails is logged and dropped.
 */
public class Sound implements PlayerListener {
	private static Sound instance;

	/**
	 * Keyed by Integer id; adding a task with an id already present replaces the earlier task.
	 */
	private Hashtable tasks = new Hashtable();
	// sound file bytes by task id, read by load()
	private Hashtable data = new Hashtable();
	private Player current;
	private int currentPriority;
	private boolean currentEnded;

	public static Sound getInstance() {
		if (instance == null) {
			instance = new Sound();
		}
		return instance;
	}

	public Task getTask(int id) {
		return (Task) tasks.get(new Integer(id));
	}

	public void addTask(Task task) {
		tasks.put(new Integer(task.getId()), task);
	}

	/**
	 * Reads the sound file of every registered task into memory.
	 */
	public void load() {
		for (Enumeration e = tasks.elements(); e.hasMoreElements();) {
			Task task = (Task) e.nextElement();
			// Skips ids already read, so a repeated load reads only new tasks. A file that failed
			// is read again by runTask.
			if (data.get(new Integer(task.getId())) == null) {
				byte[] bytes = read(task.getName());
				if (bytes != null) {
					data.put(new Integer(task.getId()), bytes);
				}
			}
		}
	}

	public synchronized void runTask(int id) {
		Task task = getTask(id);
		if (!Config.soundEnabled || task == null) {
			return;
		}
		// An effect of equal or higher priority interrupts the current one, and one that has ended
		// never blocks.
		if (current != null && !currentEnded && currentPriority > task.getPriority()) {
			return;
		}
		// Releases the old player first, so at most one effect player exists.
		stopAll();
		byte[] bytes = (byte[]) data.get(new Integer(id));
		if (bytes == null) {
			// Tasks that load did not read are read on every call and not stored.
			bytes = read(task.getName());
		}
		if (bytes == null) {
			return;
		}
		try {
			current = Manager.createPlayer(new ByteArrayInputStream(bytes), "audio/x-wav");
			// The listener is attached before start so the end event reaches it.
			current.addPlayerListener(this);
			currentPriority = task.getPriority();
			currentEnded = false;
			current.start();
		} catch (Throwable t) {
			Log.print("sound " + task.getName() + " not played: " + t);
			stopAll();
		}
	}

	/**
	 * Called every frame: releases the effect that has ended.
	 */
	public synchronized void update() {
		// The ended player is closed here on the frame's call rather than inside playerUpdate.
		if (current != null && currentEnded) {
			stopAll();
		}
	}

	public synchronized void stopAll() {
		if (current == null) {
			return;
		}
		try {
			current.stop();
			current.close();
		} catch (Throwable t) {
			Log.print("sound not stopped: " + t);
		}
		current = null;
	}

	public void playerUpdate(Player player, String event, Object eventData) {
		// Events from a player already replaced are ignored. CLOSED counts as ended too.
		if (player == current && (PlayerListener.END_OF_MEDIA.equals(event) || PlayerListener.CLOSED.equals(event))) {
			currentEnded = true;
		}
	}

	private byte[] read(String name) {
		try {
			// A missing file gives a null stream, and the failed read lands in the catch,
			// returning null.
			InputStream in = getClass().getResourceAsStream("/sound/" + name + ".wav");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Throwable t) {
			Log.print("sound " + name + " not read: " + t);
			return null;
		}
	}
}
