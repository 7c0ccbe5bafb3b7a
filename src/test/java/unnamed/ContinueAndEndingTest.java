package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.mg.smsgame.fishingadventure.FishingScreen;
import com.mg.smsgame.fishingadventure.MenuScreen;
import com.mg.smsgame.fishingadventure.ResultScreen;

/** A stage left for the menu is continued from its save; the ending plays back to the menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContinueAndEndingTest {
	@BeforeClass
	public static void startGame() {
		GameDriver.start();
	}

	private static ScoreCounter score(ResultScreen stage) {
		return (ScoreCounter) GameDriver.field(GameDriver.field(stage, "gameWorld"), "scoreCounter");
	}

	@Test
	public void aStageLeftForTheMenuIsContinuedWithItsScore() {
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(MapScreen.class, 5000);
		GameDriver.press(GameDriver.LEFT_SOFT);
		ResultScreen stage = GameDriver.waitForPlay(null);
		score(stage).addScore(150);
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitForScreen(MessageDialog.class, 3000);
		GameDriver.press(GameDriver.LEFT_SOFT);
		GameDriver.waitForScreen(MenuScreen.class, 5000);
		int[] items = (int[]) GameDriver.field(GameDriver.current(), "menuItemIds");
		assertEquals(0, items[0]);
		GameDriver.press(GameDriver.FIRE);
		ResultScreen again = GameDriver.waitForPlay(stage);
		assertEquals(150, score(again).getScore());
	}

	@Test
	public void bTheEndingPlaysToItsEndAndReturnsToTheMenu() {
		GuiManager.getScreens().changeScreen(2, 11, true);
		GameDriver.waitForScreen(FishingScreen.class, 5000);
		// the closing question: try other games? No
		GameDriver.waitForScreen(MessageDialog.class, 60000);
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitForScreen(MenuScreen.class, 5000);
	}
}
