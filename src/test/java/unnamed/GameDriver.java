package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

import org.microemu.app.Headless;

import com.mg.smsgame.fishingadventure.ResultScreen;

/**
 * Starts the real MIDlet the way MicroEmulator does (headless, 240x320, in this JVM) and plays it
 * with key presses on the game's canvas.
 */
public class GameDriver {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	private static boolean started;

	public interface Condition {
		boolean holds();
	}

	/** Starts the game once per JVM and waits for the main menu. */
	public static synchronized void start() {
		if (!started) {
			started = true;
			Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "--impl", "billing.OperatorStandIn",
					"com.mg.smsgame.fishingadventure.FishingAdventureMIDlet" });
		}
		waitForScreen(com.mg.smsgame.fishingadventure.MenuScreen.class, 20000);
	}

	public static SceneStack stack() {
		return GuiManager.instance == null ? null : GuiManager.instance.screens;
	}

	public static BaseScreen current() {
		SceneStack s = stack();
		return s == null ? null : s.currentScreen;
	}

	/** The dialog or pushed screen on top, or the current screen when none is open. */
	public static BaseScreen top() {
		try {
			Field f = SceneStack.class.getDeclaredField("overlays");
			f.setAccessible(true);
			Vector v = (Vector) f.get(stack());
			return v.isEmpty() ? current() : (BaseScreen) v.lastElement();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A private field of one of the game's objects, as the screen holds it. */
	public static Object field(Object owner, String name) {
		try {
			Class c = owner.getClass();
			while (true) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(owner);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
					if (c == null) {
						throw e;
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void setStatic(Class owner, String name, Object value) {
		try {
			Field f = owner.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void press(int keyCode) {
		GuiManager.instance.keyPressed(keyCode);
		pause(120);
		GuiManager.instance.keyReleased(keyCode);
		pause(200);
	}

	public static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean waitFor(Condition c, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			if (c.holds()) {
				return true;
			}
			pause(50);
		}
		return c.holds();
	}

	/**
	 * Waits for a new play screen, other than previous, to reach play (state 1), closing the
	 * stage tips that show on the way.
	 */
	public static ResultScreen waitForPlay(final BaseScreen previous) {
		waitFor(new Condition() {
			public boolean holds() {
				return current() instanceof ResultScreen && current() != previous;
			}
		}, 5000);
		final ResultScreen s = (ResultScreen) current();
		waitFor(new Condition() {
			public boolean holds() {
				if (top() instanceof MessageDialog && stack().isTransitionDone()) {
					press(LEFT_SOFT);
				}
				return ((Integer) field(s, "state")).intValue() == 1 && top() == s;
			}
		}, 20000);
		if (((Integer) field(s, "state")).intValue() != 1) {
			throw new AssertionError("the stage did not reach play");
		}
		return s;
	}

	/** Opens the play screen for the boss sub-stage of a level, as the map does. */
	public static GameScreen bossStage(int level, boolean play) {
		GameState s = GameState.getInstance();
		s.setLevel(level);
		s.resetSubLevel();
		for (int i = 1; i < 4; i++) {
			s.advanceSubLevel();
		}
		final BaseScreen before = current();
		GuiManager.getScreens().changeScreen(6, 5, false);
		if (play) {
			waitForPlay(before);
		} else {
			if (!waitFor(new Condition() {
				public boolean holds() {
					return current() instanceof ResultScreen && current() != before;
				}
			}, 5000)) {
				throw new AssertionError("no play screen for the boss stage");
			}
		}
		return (GameScreen) field(current(), "gameWorld");
	}

	public static void waitForScreen(final Class type, long timeoutMs) {
		if (!waitFor(new Condition() {
			public boolean holds() {
				return type.isInstance(top()) && stack().isTransitionDone();
			}
		}, timeoutMs)) {
			throw new AssertionError("expected " + type.getName() + " on top, was " + top());
		}
	}
}
