package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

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

	private static GameScreen stoneStage;

	/** The world of level 4's boss stage, which throws stones, opened as the map does. */
	private static GameScreen stoneStage() {
		if (stoneStage == null) {
			stoneStage = GameDriver.bossStage(4, false);
		}
		return stoneStage;
	}

	@Test
	public void cAStoneSavedInTheAirLoadsOverOneInTheWaterAsInTheAir() {
		Fisher stone = ((Fisher[]) GameDriver.field(stoneStage(), "fishers"))[0];
		byte[] saved = new byte[3000];
		stone.save(saved, 0);
		stone.start(100, 300);
		stone.tick();
		stone.load(saved, 0);
		assertEquals(Boolean.FALSE, GameDriver.field(stone, "caught"));
	}

	@Test
	public void dAMeterSavedShortOfItsLimitLoadsOverAFullOneAsNotFull() {
		MeterBar meter = (MeterBar) GameDriver.field(GameDriver.field(stoneStage(), "boss"), "head");
		byte[] saved = new byte[100];
		meter.save(saved, 0);
		meter.advance(-100);
		meter.load(saved, 0);
		assertFalse(meter.isFull());
	}

	@Test
	public void eARandomSequenceSavedLoadsOverTheStagesOwnTable() throws Exception {
		Field steps = MoveSequencer.class.getDeclaredField("steps");
		steps.setAccessible(true);
		MoveSequencer.chooseSequence();
		Object chosen = steps.get(null);
		byte[] saved = new byte[100];
		MoveSequencer.save(saved, 0);
		MoveSequencer.start();
		MoveSequencer.load(saved, 0);
		assertSame(chosen, steps.get(null));
	}
}
