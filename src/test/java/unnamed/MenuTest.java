package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.mg.smsgame.fishingadventure.MenuScreen;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	@BeforeClass
	public static void startGame() {
		GameDriver.start();
	}

	@Test
	public void aDirectionKeyAfterALetterKeyMovesTheMenu() {
		Object menu = GameDriver.field(GameDriver.current(), "menu");
		Object was = GameDriver.field(menu, "selected");
		GameDriver.press('C');
		GameDriver.press(GameDriver.DOWN);
		Object moved = GameDriver.field(menu, "selected");
		GameDriver.press(GameDriver.UP);
		Config.keysEnabled = false;
		assertNotEquals(was, moved);
	}

	@Test
	public void exitDialogNoLeavesTheGameOnTheMenu() {
		GameDriver.press(GameDriver.LEFT_SOFT);
		GameDriver.waitForScreen(MessageDialog.class, 3000);
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitForScreen(MenuScreen.class, 3000);
		GameDriver.pause(300);
		assertEquals(-1000, GuiManager.exitTimer);
	}

	@Test
	public void newGameWithoutASaveOpensTheMap() {
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(MapScreen.class, 5000);
		assertTrue(GameDriver.current() instanceof MapScreen);
	}
}
