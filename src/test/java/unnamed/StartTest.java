package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.mg.smsgame.fishingadventure.MenuScreen;

public class StartTest {
	@Test
	public void theMidletStartsOnTheMainMenu() {
		GameDriver.start();
		assertTrue(GameDriver.current() instanceof MenuScreen);
	}
}
