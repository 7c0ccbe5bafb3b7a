package unnamed;

/**
 * One-time set-up run by the MIDlet's init() after it has set GameInit.maxLevel and
 * Config.defaultSlot: the game starts on the default save slot.
 */
public class AppSetup {
	public static void setup() {
		// Config.defaultSlot must already be set, or slot 0 is used.
		GameInit.setSlot(Config.defaultSlot);
		Log.print("setup: " + GameInit.maxLevel + " levels, save slot " + Config.defaultSlot);
	}
}
