package unnamed;

/**
 * Game-wide settings and flags: screen geometry, key state table, platform, lifecycle and sound
 * switches. Set once at start-up and read by every screen.
 */
public class Config {
	// Layout: the 240x320 screen the game draws for, and the origin and offset of the drawing
	// area on it.
	public static int screenWidth = 240;
	/**
	 * Screens copy these sizes when built, and Bubble.isOffscreen reads them. Changes made after
	 * the screens exist reach only the bubbles.
	 */
	public static int screenHeight = 320;
	public static int originX = 0;
	public static int originY = 0;
	public static int offsetX = 0;
	public static int offsetY = 0;
	public static int bufferWidth = 240;
	public static int bufferHeight = 320;

	// Input
	public static int platform = 4;
	public static int[] keyStates = new int[300];
	public static boolean keysEnabled = false;
	public static int keyCodeA = -1, keyCodeB = -1, keyCodeW = -1, keyCodeX = -1, keyCodeY = -1, keyCodeZ = -1;
	public static boolean pointerEvents = false;

	// Lifecycle
	public static boolean lifecycleEnabled = true;
	public static boolean promptOnHide = true;
	public static boolean dialogShown = false;

	// Game-state flags
	public static boolean SUBMARINE = false;
	public static boolean menuMode = false;
	public static boolean paused = false;
	public static boolean showHints = false;
	public static boolean inMenu = false;
	public static boolean inGame = false;
	public static boolean gameRunning = false;
	public static boolean gameActive = false;

	// Sound
	public static boolean soundEnabled = true;
	public static boolean skipEffectSounds = false;
	public static int musicState = 0;

	// Other
	public static int defaultSlot = 0;
	public static int burstOffset = 0;
	public static int borderShadowColor = 0x404040;
}
