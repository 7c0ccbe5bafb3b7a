package unnamed;

import com.mg.smsgame.fishingadventure.GameStrings;
import com.mg.smsgame.main.Callback;
import com.mg.smsgame.main.MGMIDlet;

import java.util.Random;

/**
 * Saved data and purchases. All store names name one RMS store; GameState uses keys 100 to 104,
 * GameScreen 999 (the game saved inside a level) and 1679 (game completed), and this class 105
 * (the golden records of GameStrings.itemNames: 0 none, 1 received, 2 opened), 106 (the counts of
 * the six shop items of GameStrings.helpTexts) and 107 (the save slot). Shop items are added only
 * after the operator has accepted the purchase SMS.
 */
public class GameInit {
	public static int maxLevel;

	public static String storeName = "CauVang2";
	public static String saveStore = storeName;
	public static String progressStore = storeName;
	public static String scoreCache = storeName;
	public static String progressCache = storeName;

	/**
	 * The five store-name fields below all hold this same name, so every key shares one store.
	 */
	private static final int KEY_RECORDS = 105;
	private static final int KEY_ITEMS = 106;
	private static final int KEY_SLOT = 107;

	private static int[] records = new int[GameStrings.itemNames.length];
	private static int[] items = new int[GameStrings.helpTexts.length];
	private static int slot;
	private static boolean pending;
	private static int finished;
	private static Random random = new Random();

	/**
	 * Reads the records, the item counts and the slot from the store.
	 */
	public static void init() {
		byte[] data = RecordStoreCache.read(storeName, KEY_RECORDS);
		if (data != null) {
			// The array takes the stored length (bytes / 4), not GameStrings.itemNames.length.
			records = decode(data);
		}
		data = RecordStoreCache.read(storeName, KEY_ITEMS);
		if (data != null) {
			items = decode(data);
		}
		data = RecordStoreCache.read(storeName, KEY_SLOT);
		if (data != null) {
			slot = ByteCodec.bytesToInt(data, 0);
		}
	}

	/**
	 * True when there is a game to continue: one saved inside a level, a completed game, or a
	 * level or sub-level past the first.
	 */
	public static boolean hasSaveData() {
		byte[] level = RecordStoreCache.read(storeName, 100);
		byte[] subLevel = RecordStoreCache.read(storeName, 101);
		return RecordStoreCache.containsEntry(saveStore, 999)
				|| RecordStoreCache.containsEntry(progressStore, 1679)
				|| (level != null && ByteCodec.bytesToInt(level, 0) > 1)
				|| (subLevel != null && ByteCodec.bytesToInt(subLevel, 0) > 1);
	}

	/**
	 * True while a record change has not been written to the store.
	 */
	public static boolean isUpdatePending() {
		return pending;
	}

	/**
	 * Writes without flushing; saveRecords adds the flush.
	 */
	public static void applyUpdate() {
		RecordStoreCache.write(storeName, KEY_RECORDS, encode(records));
		pending = false;
	}

	/**
	 * Clears the golden records (a new game). Shop items are kept: they were paid for.
	 */
	public static void resetRecords() {
		for (int i = 0; i < records.length; i++) {
			records[i] = 0;
		}
		pending = true;
	}

	public static void saveRecords() {
		applyUpdate();
		RecordStoreCache.flush(storeName);
	}

	/**
	 * Removes the saved level progress: level, sub-level, score, level marker, the game saved
	 * inside a level and the completion mark.
	 */
	public static void resetLevels() {
		// Keys 100 to 103 only; key 104 is left in place.
		for (int key = 100; key <= 103; key++) {
			RecordStoreCache.remove(storeName, key);
		}
		RecordStoreCache.remove(saveStore, 999);
		RecordStoreCache.remove(progressStore, 1679);
		// One flush after all the removals.
		RecordStoreCache.flush(storeName);
	}

	/**
	 * A level starts: no finish recorded yet.
	 */
	public static void resetState() {
		finished = 0;
	}

	public static void setSlot(int value) {
		slot = value;
	}

	/**
	 * Writes the slot and any record change, then flushes everything written so far.
	 */
	public static void saveGame() {
		// Written before saveRecords so that its flush also covers the slot.
		RecordStoreCache.write(storeName, KEY_SLOT, ByteCodec.intToBytes(slot));
		saveRecords();
	}

	/**
	 * Holds back flushes until endSave, so the writes in between are saved together.
	 */
	public static void beginSave() {
		// The counter only goes down in endSave, so every beginSave needs exactly one endSave.
		RecordStoreCache.holds++;
	}

	public static void endSave() {
		RecordStoreCache.holds--;
		RecordStoreCache.flush(storeName);
	}

	/**
	 * Any value above 0 arms one reward in pickRewardItem; 0 or less arms none.
	 */
	public static void recordFinish(int value) {
		finished = value;
	}

	/**
	 * Once per finished level, picks a golden record not yet received (any record once all are
	 * received), marks it received and saves it; -1 when no finish has been recorded since the
	 * level began.
	 */
	public static int pickRewardItem() {
		if (finished <= 0) {
			return -1;
		}
		// Cleared before picking, so a second call returns -1 until recordFinish runs again.
		finished = 0;
		int count = 0;
		for (int i = 0; i < records.length; i++) {
			if (records[i] == 0) {
				count++;
			}
		}
		// Example: records {1, 0, 0, 2} give count 2 and n of 0 or 1, and n 1 picks index 2. When
		// every record is received, n ranges over all records, and the pick is returned unchanged
		// and not saved. An empty records array makes nextInt throw IllegalArgumentException.
		int n = random.nextInt(count > 0 ? count : records.length);
		for (int i = 0; i < records.length; i++) {
			// n counts down only over candidates, so the n-th candidate is returned.
			if ((count == 0 || records[i] == 0) && n-- == 0) {
				if (records[i] == 0) {
					records[i] = 1;
					saveRecords();
				}
				return i;
			}
		}
		// Not reached, because n is always below the number of candidates.
		return -1;
	}

	public static void openItem(int index) {
		// Sets 2 whatever the previous state was, and saves and flushes at once.
		records[index] = 2;
		saveRecords();
	}

	/**
	 * State of golden record index: 0 none, 1 received, 2 opened.
	 */
	public static int getRecord(int index) {
		return records[index];
	}

	/**
	 * Number of golden records received (opened or not).
	 */
	static int getRecordCount() {
		int count = 0;
		for (int i = 0; i < records.length; i++) {
			if (records[i] > 0) {
				count++;
			}
		}
		return count;
	}

	static int getRecordTotal() {
		return records.length;
	}

	/**
	 * Only marks pending; nothing reaches the store until applyUpdate or saveRecords.
	 */
	static void addRecord(int index) {
		if (records[index] == 0) {
			records[index] = 1;
			pending = true;
		}
	}

	public static int getItemCount(int index) {
		return items[index];
	}

	public static int[] getItemCounts() {
		// This is the live array; changes made through it skip saveItems.
		return items;
	}

	public static void consumeItem(int index, int amount) {
		// Clamped at 0, so spending more than is held leaves 0. Each call saves and flushes.
		items[index] -= amount;
		if (items[index] < 0) {
			items[index] = 0;
		}
		saveItems();
	}

	/**
	 * Adds amount of item index; kinds is the number of item kinds, so the counts grow to it.
	 * Called from the purchase callback, after the operator's yes.
	 */
	public static void addItem(int index, int amount, int kinds) {
		// The array only grows. index must still be below the length after growing.
		if (items.length < kinds) {
			int[] grown = new int[kinds];
			System.arraycopy(items, 0, grown, 0, items.length);
			items = grown;
		}
		items[index] += amount;
		saveItems();
	}

	/**
	 * Sends the purchase SMS for item to the operator. When the operator accepts (charges) it,
	 * done runs and adds the items; otherwise nothing is added and the player is told.
	 */
	public static void buy(int item, Callback done) {
		MGMIDlet midlet = MGMIDlet.getInstance();
		// The second callback runs only when the SMS is not accepted, and it only tells the
		// player.
		midlet.sendSms(midlet.number, midlet.smsCode + " " + midlet.partnerCode + " " + item, done, new Callback() {
			public void run() {
				Dialog dialog = GuiManager.createDialog("Thông báo",
						"Giao dịch không thành công. Bạn chưa mua được vật phẩm này.", "Đóng", 4, 1);
				dialog.setListener(GuiManager.getInstance());
				GuiManager.getInstance().showDialog(dialog);
			}
		});
	}

	private static void saveItems() {
		RecordStoreCache.write(storeName, KEY_ITEMS, encode(items));
		RecordStoreCache.flush(storeName);
	}

	private static byte[] encode(int[] values) {
		// Four bytes per value; for example, 3 values give 12 bytes.
		byte[] data = new byte[values.length * 4];
		for (int i = 0; i < values.length; i++) {
			System.arraycopy(ByteCodec.intToBytes(values[i]), 0, data, i * 4, 4);
		}
		return data;
	}

	private static int[] decode(byte[] data) {
		// Trailing bytes short of four are dropped; for example, 10 bytes give 2 values.
		int[] values = new int[data.length / 4];
		for (int i = 0; i < values.length; i++) {
			values[i] = ByteCodec.bytesToInt(data, i * 4);
		}
		return values;
	}
}
