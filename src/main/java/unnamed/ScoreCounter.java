/*
 * Keeps a player's score and a shown value that counts toward it in steps of 10 for drawing.
 * addScore changes the real score, update moves the shown value one step per call and picks the
 * normal or goal digit image, and paint draws the shown value. save and load store both values in
 * a byte array.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScoreCounter extends Entity {
	/*
	 * ban diem
	 */
	private int score;
	/**
	 * The value drawn; it trails score and catches up through update.
	 */
	private int shownScore;
	private int step = 10;
	private ScoreDisplay display;
	
	private int threshold;
	private GameState state;
	/** Constructs */
	public ScoreCounter (int threshold) {
		display = new ScoreDisplay(ImageCache.getNumberImage());
		state = GameState.getInstance();
		this.threshold = threshold;
	}
	/**
	 * Draws score.
	 */
	public void paint(Graphics g, int dx, int dy) {
		display.draw(g, shownScore, dx, dy);
	}
	
	/**
	 * Example: with score 100 and shownScore 70, three calls give 80, 90, then 100. Counting down
	 * stops at 0.
	 */
	public void update() {
		if (shownScore != score) {
			if (shownScore > score) {
				shownScore -= step;
				if (shownScore < 0) {
					shownScore = 0;
				}
			} else if (shownScore < score) {
				shownScore += step;
			}
		}
		
		//update image
		if (shownScore >= threshold) {
			display.setImage(ImageCache.getNumberGoalImage());
		} else {
			display.setImage(ImageCache.getNumberImage());
		}
	}
	
	/**
	 * To change score, call this method.
	 */
	public void addScore(int delta) {
		// Deltas must be multiples of step so counting up lands exactly on score; addScore(25)
		// throws. A negative total is clamped to 0.
		if (delta % step != 0) {
			throw new IllegalArgumentException(getClass().getName() + ": delta % deltaChangeScore != 0 ");
		}
		score += delta;
		if (score < 0) score = 0;
	}
	
	public int getScore() {
		return score;
	}
	
	public void setScore(int score) {
		// Setting both values shows the new score at once, with no counting.
		this.score = score;
		this.shownScore = score;
	}
	
	public void setThreshold(int threshold){
		this.threshold = threshold;
	}
	
	//===== Persistence =====
	public int save(byte[] data, int index) {
		byte[] inbytes = ByteCodec.intToBytes(score);
		System.arraycopy(inbytes, 0, data, index, 4);
		index += 4;
		inbytes = ByteCodec.intToBytes(shownScore);
		System.arraycopy(inbytes, 0, data, index, 4);
		index += 4;		
		return index;		
	}
	
	public int load(byte[] data, int index) {
		score = ByteCodec.bytesToInt(data, index);
		index += 4;
		shownScore = ByteCodec.bytesToInt(data, index);
		index += 4;		
		// Here the image is chosen by comparing with the game state's remaining score, not with
		// threshold.
		if (shownScore >= state.getRemainingScore()) {
			display.setImage(ImageCache.getNumberGoalImage());
		} else {
			display.setImage(ImageCache.getNumberImage());
		}
		return index;		
	}
	
}
