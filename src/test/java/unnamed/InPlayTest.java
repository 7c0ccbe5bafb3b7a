package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import com.mg.smsgame.fishingadventure.ResultScreen;
import com.mg.smsgame.main.MGMIDlet;

/** The bag and the tips inside a stage. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InPlayTest {
	private static ResultScreen stage;

	@BeforeClass
	public static void startAStage() {
		GameDriver.start();
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(MapScreen.class, 5000);
		GameDriver.press(GameDriver.LEFT_SOFT);
		stage = GameDriver.waitForPlay(null);
	}

	private static InventoryScreen openTheBag() {
		GameDriver.press(GameDriver.LEFT_SOFT);
		GameDriver.waitForScreen(InventoryScreen.class, 3000);
		return (InventoryScreen) GameDriver.top();
	}

	@Test
	public void aTipAlreadyShownIsNotShownAgainAfterARestart() {
		GameDriver.setStatic(TipManager.class, "instance", null);
		assertFalse(TipManager.getInstance().shouldShowTip());
		assertTrue(GameDriver.top() == stage);
	}

	@Test
	public void bTheEmptyBagSaysSoAndGoesBackToPlay() {
		InventoryScreen bag = openTheBag();
		assertEquals(0, ((Integer) GameDriver.field(bag, "itemCount")).intValue());
		assertNotNull(GameDriver.field(bag, "emptyPanel"));
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitForScreen(ResultScreen.class, 3000);
	}

	@Test
	public void cUsingAnOwnedItemTakesOneAndTurnsItsEffectOn() {
		GameInit.addItem(0, 2, 6);
		openTheBag();
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(ResultScreen.class, 3000);
		assertEquals(1, GameInit.getItemCount(0));
		GameScreen world = (GameScreen) GameDriver.field(stage, "gameWorld");
		assertTrue(world.getAngler().isHookLit());
	}

	private static long timeLeft() {
		Object clock = GameDriver.field(GameDriver.field(stage, "gameWorld"), "clock");
		return ((Timer) GameDriver.field(clock, "timer")).getRemaining();
	}

	@Test
	public void dAStagePausedByThePhoneHoldsItsClockAndResumesWithContinue() throws Exception {
		MIDletAccess host = MIDletBridge.getMIDletAccess(MGMIDlet.getInstance());
		host.pauseApp();
		long left = timeLeft();
		GameDriver.pause(1500);
		host.startApp();
		GameDriver.pause(300);
		GameDriver.waitForScreen(MessageDialog.class, 3000);
		assertTrue(left - timeLeft() < 500);
		GameDriver.press(GameDriver.LEFT_SOFT);
		GameDriver.waitForScreen(ResultScreen.class, 3000);
		GameDriver.pause(1500);
		assertTrue(left - timeLeft() >= 1000);
	}
}
