package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.mg.smsgame.fishingadventure.ResultScreen;

/**
 * A stage started from the map, played to its end: a win when the target score is reached, a
 * time-out when the clock runs out.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CampaignTest {
	private static ResultScreen stage;

	@BeforeClass
	public static void startStageOneFromTheMap() {
		GameDriver.start();
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(MapScreen.class, 5000);
		GameDriver.press(GameDriver.LEFT_SOFT);
		stage = GameDriver.waitForPlay(null);
	}

	private static int state(ResultScreen s) {
		return ((Integer) GameDriver.field(s, "state")).intValue();
	}

	private static void runOutTheClock(ResultScreen s) {
		GameScreen world = (GameScreen) GameDriver.field(s, "gameWorld");
		((GameClock) GameDriver.field(world, "clock")).setTime(300);
	}

	@Test
	public void aStageReachingItsTargetIsWonAndTheNextSubStageStarts() {
		GameScreen world = (GameScreen) GameDriver.field(stage, "gameWorld");
		ScoreCounter score = (ScoreCounter) GameDriver.field(world, "scoreCounter");
		score.addScore(GameState.getInstance().getRemainingScore());
		runOutTheClock(stage);
		assertTrue(GameDriver.waitFor(new GameDriver.Condition() {
			public boolean holds() {
				return GameState.getInstance().getSubLevel() == 2;
			}
		}, 20000));
		stage = GameDriver.waitForPlay(stage);
	}

	@Test
	public void bAStageWhoseClockRunsOutEndsInATimeOutReportedOnce() {
		// Holding the screens' lock stops the game loop, so the test runs the two ticks itself.
		synchronized (GameDriver.field(GameDriver.stack(), "lock")) {
			runOutTheClock(stage);
			GameDriver.pause(400);
			stage.update();
			Object shown = GameDriver.field(GameDriver.field(stage, "animation"), "frames");
			stage.update();
			assertSame(shown, GameDriver.field(GameDriver.field(stage, "animation"), "frames"));
		}
		assertEquals(12, state(stage));
		assertEquals(2, GameState.getInstance().getSubLevel());
	}
}
