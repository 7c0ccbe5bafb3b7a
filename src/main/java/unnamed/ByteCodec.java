package unnamed;

/**
 * An int as 4 bytes, big-endian, for the save records.
 */
public class ByteCodec {
	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	public static int bytesToInt(byte[] data, int offset) {
		// & 0xFF undoes the sign extension of each byte. intToBytes(-2) gives FF FF FF FE, which
		// reads back as -2. Four bytes must exist from offset.
		return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16)
				| ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
	}
}
