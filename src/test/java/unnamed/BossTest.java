package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Each level's last sub-stage brings its boss, which takes hits and drops its gem when beaten. */
public class BossTest {
	private static final Class[] BOSSES = { TargetingBoss.class, FlyingBoss.class, Boss3Sprite.class,
			Boss4Sprite.class, WalkingBoss.class, Boss6AttackSprite.class, JumpingBoss.class };

	@BeforeClass
	public static void startGame() {
		GameDriver.start();
	}

	@Test
	public void eachLevelsLastSubStageBringsItsBoss() {
		for (int level = 1; level <= 7; level++) {
			GameScreen world = GameDriver.bossStage(level, false);
			assertEquals(BOSSES[level - 1], GameDriver.field(world, "boss").getClass());
		}
	}

	@Test
	public void aBossTakesHitsUntilItIsBeatenAndDropsItsGem() {
		final GameScreen world = GameDriver.bossStage(1, true);
		BossEnemy boss = (BossEnemy) GameDriver.field(world, "boss");
		boolean gem = false;
		for (int hit = 0; hit < 12 && !gem; hit++) {
			boss.resetMovement();
			gem = GameDriver.waitFor(new GameDriver.Condition() {
				public boolean holds() {
					return GameDriver.field(world, "gem") != null;
				}
			}, 2500);
		}
		assertTrue(gem);
	}
}
