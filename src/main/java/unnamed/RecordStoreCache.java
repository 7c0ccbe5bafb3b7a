package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * Keyed store over RMS with write-back caching. Each named store keeps its entries (logical key
 * such as 102 or 999 mapped to bytes) in memory; flush writes them all as record 1 of the RMS
 * record store of that name (int count, then per entry: int key, int length, bytes). Removed keys
 * are simply left out at the next flush. While a save is held (GameInit.beginSave/endSave) flush
 * waits for the end of the save.
 */
public class RecordStoreCache {
	private static Hashtable stores = new Hashtable();
	private static Hashtable dirty = new Hashtable();
	/**
	 * Count of held saves; flush does nothing while it is above zero.
	 */
	static int holds = 0;

	public static synchronized byte[] read(String store, int key) {
		return (byte[]) entries(store).get(new Integer(key));
	}

	public static synchronized void write(String store, int key, byte[] data) {
		entries(store).put(new Integer(key), data);
		// Marks the store for the next flush even if the bytes equal what is stored.
		dirty.put(store, store);
	}

	public static synchronized boolean containsEntry(String store, int key) {
		return entries(store).containsKey(new Integer(key));
	}

	public static synchronized void remove(String store, int key) {
		// Removing a key that is not there leaves the store clean.
		if (entries(store).remove(new Integer(key)) != null) {
			dirty.put(store, store);
		}
	}

	public static synchronized void flush(String store) {
		// A held or unchanged store is not written. A dirty store stays dirty until a write
		// succeeds.
		if (holds > 0 || dirty.get(store) == null) {
			return;
		}
		Hashtable table = entries(store);
		byte[] bytes;
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bout);
			out.writeInt(table.size());
			// Hashtable order is unspecified, but entries() reads them back by key, so order does
			// not matter.
			for (Enumeration e = table.keys(); e.hasMoreElements();) {
				Integer key = (Integer) e.nextElement();
				byte[] data = (byte[]) table.get(key);
				out.writeInt(key.intValue());
				out.writeInt(data.length);
				out.write(data);
			}
			out.close();
			bytes = bout.toByteArray();
		} catch (Exception e) {
			Log.printException(e);
			return;
		}
		RecordStore rs = RecordStoreUtil.open(store, true);
		if (rs == null) {
			return;
		}
		int id;
		// An empty RMS store gets record 1 through addRecord; otherwise record 1 is overwritten.
		if (RecordStoreUtil.count(rs) == 0) {
			id = RecordStoreUtil.addRecord(rs, bytes);
		} else {
			id = RecordStoreUtil.writeRecord(rs, 1, bytes);
		}
		RecordStoreUtil.close(rs);
		// On failure the store stays dirty and the next flush tries again.
		if (id != -1) {
			dirty.remove(store);
		}
	}

	/**
	 * The entries of a store, read from RMS on first use.
	 */
	private static Hashtable entries(String store) {
		Hashtable table = (Hashtable) stores.get(store);
		if (table != null) {
			return table;
		}
		table = new Hashtable();
		// Cached before reading, so a missing or failed read gives an empty table that is never
		// read again.
		stores.put(store, table);
		RecordStore rs = RecordStoreUtil.open(store, true);
		if (rs == null) {
			return table;
		}
		byte[] bytes = null;
		if (RecordStoreUtil.count(rs) > 0) {
			bytes = RecordStoreUtil.readRecord(rs, 1);
		}
		RecordStoreUtil.close(rs);
		if (bytes == null) {
			return table;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				int key = in.readInt();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				table.put(new Integer(key), data);
			}
		} catch (Exception e) {
			Log.printException(e);
		}
		return table;
	}
}
