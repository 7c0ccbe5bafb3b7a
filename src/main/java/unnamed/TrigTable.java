package unnamed;

/**
 * Integer trigonometry for angles in degrees, scaled by 10000 (sin(30) is 5000), from a table of
 * the first quadrant, plus an integer square root.
 */
public class TrigTable {
	/** sin(0) to sin(90) in whole degrees, times 10000. */
	private static final short[] SIN = {
		0, 175, 349, 523, 698, 872, 1045, 1219, 1392, 1564,
		1736, 1908, 2079, 2250, 2419, 2588, 2756, 2924, 3090, 3256,
		3420, 3584, 3746, 3907, 4067, 4226, 4384, 4540, 4695, 4848,
		5000, 5150, 5299, 5446, 5592, 5736, 5878, 6018, 6157, 6293,
		6428, 6561, 6691, 6820, 6947, 7071, 7193, 7314, 7431, 7547,
		7660, 7771, 7880, 7986, 8090, 8192, 8290, 8387, 8480, 8572,
		8660, 8746, 8829, 8910, 8988, 9063, 9135, 9205, 9272, 9336,
		9397, 9455, 9511, 9563, 9613, 9659, 9703, 9744, 9781, 9816,
		9848, 9877, 9903, 9925, 9945, 9962, 9976, 9986, 9994, 9998,
		10000
	};

	/** Any angle, negative or past 360, is first brought into 0 to 359. */
	public static int sin(int deg) {
		// Java's % keeps the sign, so -30 becomes -30 here and then 330.
		deg %= 360;
		if (deg < 0) {
			deg += 360;
		}
		if (deg <= 90) {
			return SIN[deg];
		} else if (deg <= 180) {
			// Mirrors about 90: 150 gives SIN[30], which is 5000.
			return SIN[180 - deg];
		} else if (deg <= 270) {
			return -SIN[deg - 180];
		}
		return -SIN[360 - deg];
	}

	public static int cos(int deg) {
		// cos(0) is sin(90), which is 10000.
		return sin(deg + 90);
	}

	/**
	 * The largest root whose square is not above the value, so sqrt(2500) is 50 and sqrt(2499) is
	 * 49. Values of 0 or less give 0.
	 */
	public static long sqrt(long value) {
		if (value <= 0) {
			return 0;
		}
		long root = 0;
		// Starts at the largest power of 4 in a long, then shrinks to one not above value.
		long bit = 1L << 62;
		while (bit > value) {
			bit >>= 2;
		}
		while (bit != 0) {
			if (value >= root + bit) {
				value -= root + bit;
				// Settles one bit of the root per step, with root halved each time. For 10: bit 4
				// leaves value 6 and root 4, then bit 1 leaves value 1 and root 3.
				root = (root >> 1) + bit;
			} else {
				root >>= 1;
			}
			bit >>= 2;
		}
		return root;
	}
}
