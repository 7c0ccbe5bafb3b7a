package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;

import com.mg.smsgame.fishingadventure.MenuScreen;
import com.mg.smsgame.main.MGMIDlet;

public class StartTest {
	@Test
	public void theMidletStartsOnTheMainMenu() {
		GameDriver.start();
		assertTrue(GameDriver.current() instanceof MenuScreen);
	}

	@Test
	public void aPhoneWithoutAPlatformNameStartsAsAnOtherPlatform() {
		GameDriver.start();
		String name = System.clearProperty("microedition.platform");
		try {
			new GuiManager();
		} finally {
			System.setProperty("microedition.platform", name);
		}
		assertEquals(4, Config.platform);
	}

	@Test
	public void aFocusChangeKeepsTheScreens() throws Exception {
		GameDriver.start();
		SceneStack screens = GameDriver.stack();
		Method onFocus = MGMIDlet.class.getDeclaredMethod("onFocus", boolean.class);
		onFocus.setAccessible(true);
		onFocus.invoke(MGMIDlet.getInstance(), false);
		onFocus.invoke(MGMIDlet.getInstance(), true);
		assertSame(screens, GameDriver.stack());
	}

	@Test
	public void aShowWhileTheLoopWaitsForTheLockDoesNotFreezeIt() {
		GameDriver.start();
		Thread loop = null;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (Arrays.toString(t.getStackTrace()).contains("GuiManager.run(")) {
				loop = t;
			}
		}
		final Thread gameLoop = loop;
		synchronized (GameDriver.field(GuiManager.instance, "lock")) {
			GuiManager.instance.hideNotify();
			GameDriver.waitFor(new GameDriver.Condition() {
				public boolean holds() {
					return gameLoop.getState() == Thread.State.BLOCKED;
				}
			}, 3000);
			GuiManager.instance.showNotify();
		}
		GameDriver.pause(500);
		assertNotEquals(Thread.State.WAITING, gameLoop.getState());
		GameDriver.press(GameDriver.LEFT_SOFT);
	}
}
