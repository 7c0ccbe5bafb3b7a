package unnamed;

/**
 * The golden records (GameStrings.itemNames) as the map screen counts them: the map shows
 * " x" and the number received. These are GameInit's records under the map screen's names.
 */
public class RecordNames {
	/**
	 * Marks the record at index as received.
	 */
	public static void add(int index) {
		// The map count comes back through getCount.
		GameInit.addRecord(index);
	}

	public static int getTotal() {
		return GameInit.getRecordTotal();
	}

	/**
	 * The number received, shown after " x" on the map.
	 */
	public static int getCount() {
		return GameInit.getRecordCount();
	}
}
