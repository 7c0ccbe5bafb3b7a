package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import billing.OperatorStandIn;

/** A purchase by SMS from the shop: the operator's answer decides whether items are added. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {
	@BeforeClass
	public static void openTheShop() {
		GameDriver.start();
		for (int i = 0; i < 3; i++) {
			GameDriver.press(GameDriver.DOWN);
		}
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(ShopScreen.class, 5000);
	}

	private static void buyTheFirstItem() {
		GameDriver.press(GameDriver.LEFT_SOFT);
		GameDriver.waitForScreen(MessageDialog.class, 3000);
		GameDriver.press(GameDriver.LEFT_SOFT);
	}

	@Test
	public void aRefusedPurchaseAddsNothingAndTellsThePlayer() {
		buyTheFirstItem();
		GameDriver.waitForScreen(MessageDialog.class, 5000);
		assertEquals("sms://17532", OperatorStandIn.lastAddress());
		assertEquals(0, GameInit.getItemCount(0));
		GameDriver.press(GameDriver.LEFT_SOFT);
		GameDriver.waitForScreen(ShopScreen.class, 3000);
	}

	@Test
	public void bAPaidPurchaseAddsTheItemsTheShopShowsThemAndTheSaveKeepsThem() {
		OperatorStandIn.setPaid(true);
		buyTheFirstItem();
		assertTrue(GameDriver.waitFor(new GameDriver.Condition() {
			public boolean holds() {
				return GameInit.getItemCount(0) == 2;
			}
		}, 5000));
		String[] labels = (String[]) GameDriver.field(GameDriver.current(), "itemCountLabels");
		assertEquals("x2", labels[0]);
		// bought items are kept in the save
		GameDriver.setStatic(RecordStoreCache.class, "stores", new java.util.Hashtable());
		GameDriver.setStatic(GameInit.class, "items", new int[6]);
		GameInit.init();
		assertEquals(2, GameInit.getItemCount(0));
	}

	@Test
	public void cASlowAnswerCreditsTheItemBoughtThoughTheCursorMoved() {
		int ship = GameInit.getItemCount(1);
		synchronized (OperatorStandIn.class) {
			buyTheFirstItem();
			GameDriver.waitForScreen(ShopScreen.class, 3000);
			GameDriver.press(GameDriver.RIGHT);
		}
		assertTrue(GameDriver.waitFor(new GameDriver.Condition() {
			public boolean holds() {
				return GameInit.getItemCount(0) == 4;
			}
		}, 5000));
		assertEquals(ship, GameInit.getItemCount(1));
	}
}
