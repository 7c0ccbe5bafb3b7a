package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.mg.smsgame.fishingadventure.FishingGameScreen;
import com.mg.smsgame.fishingadventure.MenuScreen;

/** The record screen and the practice round, each opened from the menu and left again. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RecordAndPracticeTest {
	@BeforeClass
	public static void startGame() {
		GameDriver.start();
	}

	private static int selected(Object screen) {
		return ((Integer) GameDriver.field(screen, "selected")).intValue();
	}

	@Test
	public void aTheRecordScreenMovesBetweenItsSlotsAndGoesBack() {
		GameDriver.press(GameDriver.DOWN);
		GameDriver.press(GameDriver.DOWN);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(FishingGameScreen.class, 5000);
		FishingGameScreen records = (FishingGameScreen) GameDriver.top();
		int before = selected(records);
		GameDriver.press(GameDriver.RIGHT);
		assertTrue(selected(records) != before);
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitForScreen(MenuScreen.class, 5000);
	}

	@Test
	public void bThePracticeRoundAsksBeforeLeaving() {
		GameDriver.press(GameDriver.DOWN);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(PromotionScreen.class, 5000);
		GameDriver.pause(3000);
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitForScreen(MessageDialog.class, 3000);
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitForScreen(PromotionScreen.class, 3000);
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitForScreen(MessageDialog.class, 3000);
		GameDriver.press(GameDriver.LEFT_SOFT);
		GameDriver.waitForScreen(MenuScreen.class, 5000);
	}
}
