package unnamed;

/**
 * Map screen settings: whether the map was shown, the confirm dialog's button labels, and the
 * bonus recorded on confirm with the total it brings. Screen size is in Config.
 */
public class LevelManager {
	/**
	 * True once the map screen has been shown.
	 */
	public static boolean mapVisited = false;
	public static String[] confirmOptions = new String[] { "Có", "Không" };
	/**
	 * The bonus recorded on confirm; totalValue is the total it brings.
	 */
	public static int bonusValue = 1;
	public static int totalValue = 0;
}
