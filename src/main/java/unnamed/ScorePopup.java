package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Score numbers that float up from the place of a catch for a short while. addScore prepares the
 * next popup and show starts it; up to five popups are shown at once.
 */
public class ScorePopup {

	private static final int COUNT = 5;
	/** Updates a popup stays on screen; it rises one pixel per update. */
	private static final int LIFE = 20;

	private int[] scores = new int[COUNT];
	private boolean[] doubled = new boolean[COUNT];
	private int[] xs = new int[COUNT];
	private int[] ys = new int[COUNT];
	/** -1 for a popup not shown, otherwise the updates since show. */
	private int[] ages = new int[COUNT];
	/**
	 * This slot is filled by addScore and started by show. Only show advances it, so two addScore
	 * calls without show overwrite the same slot.
	 */
	private int next;

	public ScorePopup() {
		for (int i = 0; i < COUNT; i++) {
			ages[i] = -1;
		}
	}

	/**
	 * Prepares the next popup; a doubled score is marked with "x2".
	 */
	public void addScore(int score, boolean doubled, int x, int y) {
		scores[next] = score;
		this.doubled[next] = doubled;
		xs[next] = x;
		ys[next] = y;
		// A prepared popup stays hidden until show, even if the slot held a popup still rising.
		ages[next] = -1;
	}

	/**
	 * Shows the popup prepared by addScore.
	 */
	public void show() {
		ages[next] = 0;
		// Wraps after 5, so a sixth show reuses the oldest slot and cuts that popup short.
		next = (next + 1) % COUNT;
	}

	public void update() {
		for (int i = 0; i < COUNT; i++) {
			if (ages[i] >= 0) {
				ages[i]++;
				// A popup is drawn at ages 0 to 20, so it ends 20 pixels above where it started.
				if (ages[i] > LIFE) {
					ages[i] = -1;
				}
			}
		}
	}

	/**
	 * Draws the popups shifted by (dx, dy); with Graphics.HCENTER in anchor the text is centred on
	 * the popup's x.
	 */
	public void paint(Graphics g, int dx, int dy, int anchor) {
		BitmapFont font = Fonts.normal;
		for (int i = 0; i < COUNT; i++) {
			if (ages[i] >= 0) {
				StringBuffer sb = new StringBuffer();
				// Zero gets no sign, and a negative score shows only its own '-'.
				if (scores[i] > 0) {
					sb.append('+');
				}
				sb.append(scores[i]);
				if (doubled[i]) {
					sb.append(" x2");
				}
				String text = sb.toString();
				int x = xs[i] + dx;
				if ((anchor & Graphics.HCENTER) != 0) {
					// Shifts left by half the text width; 30-pixel text starts 15 pixels left of
					// x.
					x -= font.getStringWidth(text) >> 1;
				}
				font.drawString(g, text, x, ys[i] + dy - ages[i], 0);
			}
		}
	}

	/**
	 * Writes 89 bytes: the next slot, then score, x, y and age of each popup and its doubled flag.
	 */
	public int save(byte[] data, int offset) {
		System.arraycopy(ByteCodec.intToBytes(next), 0, data, offset, 4);
		offset += 4;
		for (int i = 0; i < COUNT; i++) {
			System.arraycopy(ByteCodec.intToBytes(scores[i]), 0, data, offset, 4);
			offset += 4;
			System.arraycopy(ByteCodec.intToBytes(xs[i]), 0, data, offset, 4);
			offset += 4;
			System.arraycopy(ByteCodec.intToBytes(ys[i]), 0, data, offset, 4);
			offset += 4;
			System.arraycopy(ByteCodec.intToBytes(ages[i]), 0, data, offset, 4);
			offset += 4;
			data[offset] = (byte) (doubled[i] ? 1 : 0);
			offset++;
		}
		return offset;
	}

	public int load(byte[] data, int offset) {
		// Reads the 89 bytes in the order save writes them. Any flag byte other than 1 reads as
		// not doubled.
		next = ByteCodec.bytesToInt(data, offset);
		offset += 4;
		for (int i = 0; i < COUNT; i++) {
			scores[i] = ByteCodec.bytesToInt(data, offset);
			offset += 4;
			xs[i] = ByteCodec.bytesToInt(data, offset);
			offset += 4;
			ys[i] = ByteCodec.bytesToInt(data, offset);
			offset += 4;
			ages[i] = ByteCodec.bytesToInt(data, offset);
			offset += 4;
			doubled[i] = data[offset] == 1;
			offset++;
		}
		return offset;
	}
}
