package unnamed;

/**
 * A soft-key command: its label, and the id that the screen's listener receives as the
 * response when it is chosen.
 */
public class SoftKeyCommand {
	public final String label;
	/**
	 * The listener receives this as the response; the label is only shown.
	 */
	public final int id;

	public SoftKeyCommand(String label, int id) {
		this.label = label;
		this.id = id;
	}
}
