package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the campaign rests on: unlocking, sub-stage advance, and progress kept in RMS. */
public class ProgressTest {
	@BeforeClass
	public static void startGame() {
		GameDriver.start();
	}

	/** Forgets everything held in memory, so the next reads come from the record store. */
	private static void restart() {
		GameDriver.setStatic(RecordStoreCache.class, "stores", new Hashtable());
		GameDriver.setStatic(GameState.class, "instance", null);
	}

	@Test
	public void unlockingOnlyRaisesTheMaxLevelAndStartsItsFirstSubStage() {
		GameState s = GameState.getInstance();
		s.startNewGame();
		s.resetSubLevel();
		s.advanceSubLevel();
		s.unlockLevel(2);
		assertEquals(2, s.getMaxLevel());
		assertEquals(2, s.getLevel());
		assertEquals(1, s.getSubLevel());
		s.unlockLevel(1);
		s.unlockLevel(8);
		assertEquals(2, s.getMaxLevel());
	}

	@Test
	public void subStagesRunToTheBossAndTheLastLevelStaysOnIt() {
		GameState s = GameState.getInstance();
		s.setLevel(1);
		s.resetSubLevel();
		for (int i = 0; i < 3; i++) {
			s.advanceSubLevel();
		}
		assertTrue(s.isLastSubStage());
		s.advanceSubLevel();
		assertEquals(1, s.getSubLevel());
		s.setLevel(7);
		for (int i = 0; i < 4; i++) {
			s.advanceSubLevel();
		}
		assertEquals(4, s.getSubLevel());
	}

	@Test
	public void progressIsReadBackAfterARestart() {
		GameState s = GameState.getInstance();
		s.startNewGame();
		s.unlockLevel(3);
		s.advanceSubLevel();
		s.setScore(1234);
		s.advanceSubLevel();
		restart();
		GameState again = GameState.getInstance();
		assertTrue(again != s);
		assertEquals(3, again.getMaxLevel());
		assertEquals(3, again.getSubLevel());
		again.restoreStats();
		assertEquals(1234, again.getScore());
		assertTrue(GameInit.hasSaveData());
	}

	@Test
	public void aGoldenRecordWonIsInTheStoreAtOnce() {
		GameInit.resetRecords();
		GameInit.saveRecords();
		GameInit.recordFinish(1);
		int record = GameInit.pickRewardItem();
		restart();
		GameDriver.setStatic(GameInit.class, "records", new int[GameInit.getRecordTotal()]);
		GameInit.init();
		assertEquals(1, GameInit.getRecord(record));
	}
}
