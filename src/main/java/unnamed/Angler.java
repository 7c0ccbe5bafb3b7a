package unnamed;

import com.mg.smsgame.fishingadventure.GameProgress;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Player boat sprite that carries a lure child, drives a FishingRod, and counts hits until the
 * game ends.
 */
public class Angler extends Sprite {
	
	// 1: bobbing, 2: resting, 6 and 7: wreck animation
	private int state;
	// 2 while stunned after a hit, 1 otherwise
	private int phase;
	private boolean busy;
	
	private Timer stunTimer;
	private boolean rising;
	private int speed;
	private int bobCounter;
	
	private int idleCounter;
	
	private FishingRod hook;
	private Lure lure;
	private Lure catchSprite;
	private StarSprite star;
	private int moveStep;

	/** Hits the angler can take before the game is over. */
	private int attempts;
	
	/** Bubbles drawn around the catch sprite. */
	private Bubble[] bubbles;
	
	private boolean poisoned;
	private boolean netOut;
	private boolean goldenReel;
	private boolean hookLit;
	private boolean ironShip;
	private boolean doubleScore;
	private Timer waitTimer;
	private boolean stunned;
	private int frameCounter;
	
	/**
	 * The pixelRepeat argument is passed on as the Sprite type; the frame is 45 by 16 pixels.
	 */
	public Angler(int pixelRepeat) {
		super(pixelRepeat, ImageCache.getShipImage(), 45, 16);
		moveStep = 2;
		stunTimer = TimerFactory.getInstance().createTimer(2000);
		waitTimer = TimerFactory.getInstance().createTimer(15000);
		attempts = 1;
		rising = true;
		speed = 1;
		Lure[] lures = new Lure[1];
		lures[0] = Lure.create(1);
		lures[0].setAnimDelay(4);
		lure = lures[0];
		// setChildren hides the lure, so placeChild must follow to show it and set its offset.
		setChildren(lures);
		int lureX = 5;
		int lureY = -24;
		placeChild(lures[0], lureX, lureY);
		// The rod hangs 22 pixels right and 16 pixels below the boat position; setPosition keeps
		// that same offset.
		hook = new FishingRod(11, getX() + 22, getY() + 16, this);
		// Starts in the resting state, so the first bob comes after five idle ticks.
		setState(2);
		setHitBox(5, 0, 35, 5);
	}
	
	/**
	 * Per-frame step: runs the state machine, ends the stun phase when its timer expires, and may
	 * cure the poison before the sprites animate.
	 */
	public void updateAngler(int repeat) {
		switch (state) {
		case 1:
			bob();
			break;
		case 2:
			tickWait();
			break;
		case 6:
			// The wreck animation runs once, then switches to a looping two-frame sequence in
			// state 7.
			if (isLastFrame()) {
				state = 7;
				setFrames(new byte[] {1, 2});
				setAnimDelay(4);
				setFrame(0);
			}
			break;
		}
		
		switch (phase) {
		case 2:
			// Ending the stun resets the iron ship, which also drops the net and sets attempts back
			// to 1.
			if (stunTimer.isExpired()) {
				if (poisoned) {
					setLureHook();
				}
				else {
					setLureCast();
				}
				phase = 1;
				busy = false;
				stunned = false;
				frameCounter = 0;
				setIronShip(false);
				
			}
			break;
		}
		
		if (poisoned) {
			// The cure waits for both the timer and a hook state of 6, 1 or 4, so the poison can
			// last past 15 seconds.
			if (waitTimer.isExpired()) {
				if (hook.state == 6
						|| hook.state == 1
						|| hook.state == 4) {
					setPoisoned(false);
				}
			}
		}
		
		update();
			
		hook.update(repeat);
		
		if (catchSprite != null) {
			catchSprite.update();
		
			for (int i = 0; i < bubbles.length; i++) {
				bubbles[i].update();
				// Finished bubbles respawn near the boat, jittered by -3..3 px in x and -1..1 px
				// in y.
				if (bubbles[i].isFinished()) {
					bubbles[i].setSpeed(2);
					int dx = -3 + GameScreen.randomBelow(7);
					int dy = -1 + GameScreen.randomBelow(3);
					bubbles[i].setPosition(getX() + dx, getY() + 16 + 5 + dy);
				}
			}
		}
		
		if (star != null) {
			star.updateAndFollow();
		}
	}

	
	/**
	 * Counts five resting frames before the next bob step.
	 */
	private void tickWait() {
		idleCounter++;
		if (idleCounter >= 5) {
			idleCounter = 0;
			setState(1);
		}
	}
	
	
	/**
	 * Moves the boat, hook and catch one speed step, then goes back to resting. The counter runs
	 * from 3 down to 1 while rising and back up to 3 while sinking, so the boat bobs up and down
	 * over a few pixels.
	 */
	private void bob() {
		if (rising) {
			bobCounter--;
			if (bobCounter <= 0) {
				bobCounter = 1;
				rising = false;
			}
			super.move(0, -speed);
			
			hook.shiftY(-speed);
			
			if (catchSprite != null) {
				catchSprite.move(0, -speed);
			}
		}
		else {
			bobCounter++;
			if (bobCounter > 3) {
				bobCounter = 3;
				rising = true;
			}
			super.move(0, speed);
			hook.shiftY(speed);
			
			if (catchSprite != null) {
				catchSprite.move(0, speed);
			}
		}
		setState(2);
	}


	/**
	 * Always succeeds; the boolean result is kept for callers.
	 */
	private boolean setState(int state) {
		boolean b = true;
		
		if (b) {
			this.state = state;
		}
		
		return b;
	}
	
	
	public void paint(Graphics g, int dx, int dy) {
		// While stunned, the full sprite is drawn only every second frame and bubbles every frame,
		// which makes it blink.
		if (stunned) {
			frameCounter++;
			if (frameCounter > 1) {
				frameCounter = 0;
				drawAll(g, dx, dy);
			}
			else {
				if (bubbles != null) {
					for (int i = 0; i < bubbles.length; i++) {
						bubbles[i].paint(g, dx, dy);
					}
				}
				return;
			}
		}
		else {
			drawAll(g, dx, dy);
		}
	}
	
	

	public void drawAll(Graphics g, int dx, int dy) {
		hook.paint(g, dx, dy);
		super.paint(g, dx, dy);
		
		if (catchSprite != null) {
			catchSprite.paint(g, dx, dy);
			
			for (int i = 0; i < bubbles.length; i++) {
				bubbles[i].paint(g, dx, dy);
			}
		}
		
		if (star != null) {
			star.paint(g, dx, dy);
		}
		
	}
	
	/**
	 * Moves the rod anchor and catch sprite along with the boat; setDepth is called again so the
	 * line follows the new anchor.
	 */
	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		hook.originX = getX() + 22;
		hook.originY = getY() + 16;
		hook.setDepth(hook.depth);
		
		if (catchSprite != null) {
			// Centres the catch sprite 2 pixels right of the boat x, for example a width of 15
			// gives x + 2 - 7.
			catchSprite.setPosition(
					getX() + 2 - (catchSprite.getWidth() >> 1),
					getY() + 9);
		}
	}
	
	
	/**
	 * With clamp, a boat whose left edge is already at 0 will not move. Moving only happens when
	 * the hook accepts state 4. If a step pushes the edge past 0, the boat is clamped back.
	 */
	public void moveLeft(boolean clamp) {
		int x = getX() - getAnchorX();
		
		if (x == 0 && clamp) {
			return;
		}
		
		boolean b = hook.setState(4);
		
		if (b) {
			hook.shiftX(-moveStep);
			move(-moveStep, 0);
			
			if (catchSprite != null) {
				catchSprite.move(-moveStep, 0);
			}
			
			if (clamp) {
				if (x - moveStep < 0) {
					setPosition(0, getY());
				}
			}
		}
	}
	
	
	/**
	 * Mirror of moveLeft for the right edge: 45 is the boat width and 240 the screen width, so the
	 * clamp is x = 195.
	 */
	public void moveRight(boolean clamp) {
		int x = getX() - getAnchorX() + 45;
		
		if (x == 240 && clamp) {
			return;
		}
		
		boolean b = hook.setState(4);
		
		if (b) {
			hook.shiftX(moveStep);
			move(moveStep, 0);
			
			if (catchSprite != null) {
				catchSprite.move(moveStep, 0);
			}
			
			if (clamp) {
				if (x + moveStep > 240) {
					setPosition(195, getY());
				}
			}
		}
	}
	
	
	public void resetHook() {
		hook.setState(2);
	}
	
	
	/**
	 * Each setter below forwards to the rod; null arrays are ignored so the rod keeps its earlier
	 * targets.
	 */
	public void setBait(Gem bait) {
		hook.hookSprite(bait);
	}
	
	
	public void setNets(Player[] nets) {
		if (nets == null) {
			return;
		}
		hook.hookTarget(nets);
	}
	
	
	public void setWeights(Pickup[] weights) {
		if (weights == null) {
			return;
		}
		hook.hookFirst(weights);
	}
	
	
	public void setBoxes(Fish[] boxes) {
		if (boxes == null) {
			return;
		}
		hook.hookFirst(boxes);
	}
	
	
	public void setDropListener(DropListener listener) {
		hook.setController(listener);
	}
	
	
	public FishingRod getHook() {
		return hook;
	}
	
	
	public void setLureCast() {
		byte[] frames = new byte[3];
		frames[0] = 0;
		frames[1] = 1;
		frames[2] = 2;
		
		lure.setAnimation(ImageCache.getAvatarCatchImage(), frames, 0, 33, 30, 0, 0);
	}
	
	
	public void setLureBite() {
		byte[] frames = new byte[2];
		frames[0] = 0;
		frames[1] = 1;
		
		lure.setAnimation(ImageCache.getAvatarWinImage(), frames, 0, 33, 30, 0, 0);
	}
	
	
	public void setLureNibble() {
		byte[] frames = new byte[2];
		frames[0] = 0;
		frames[1] = 1;
		
		lure.setAnimation(ImageCache.getAvatarLoseImage(), frames, 0, 33, 30, 0, 0);
	}
	
	
	public void setLureHook() {
		byte[] frames = new byte[3];
		frames[0] = 0;
		frames[1] = 1;
		frames[2] = 2;
		
		lure.setAnimation(ImageCache.getAvatarPoisonImage(), frames, 0, 33, 30, 0, 0);
	}
	
	
	/**
	 * Turning the net on creates the catch sprite and ten bubbles only once and speeds movement to
	 * 4. Turning it off requires that the catch sprite exists. Poison always forces the step to
	 * 1.
	 */
	private void setNetOut(boolean b) {
		netOut = b;
		if (netOut) {
			if (catchSprite == null) {
				
				bubbles = new Bubble[10];
				for (int i = 0; i < bubbles.length; i++) {
					bubbles[i] = new Bubble();
					bubbles[i].setSpeed(3);
				}
	
				catchSprite = Lure.create(2);
				catchSprite.setPosition(
						getX() + 2 - (catchSprite.getWidth() >> 1),
						getY() + 9);
			}
	
			moveStep = 4;
		}
		else {
			catchSprite.setVisible(false);
			catchSprite = null;
			
			moveStep = 2;
		}
		
		if (poisoned) {
			moveStep = 1;
		}
	}
	
	
	/**
	 * The iron ship allows two hits and carries the net; leaving it allows one hit and drops it.
	 */
	public void setIronShip(boolean b) {
		ironShip = b;
		if (ironShip) {
			
			setImage(ImageCache.getIronImage());
			
			attempts = 2;
			setNetOut(true);
		}
		else {
			
			setImage(ImageCache.getShipImage());
			
			attempts = 1;
			setNetOut(false);
		}
	}
	

	/**
	 * Curing restores the lure, the rod decay rate and the movement step. Poisoning starts the 15
	 * s wait timer and slows the boat to step 1.
	 */
	public void setPoisoned(boolean b) {
		poisoned = b;
		
		if (!poisoned) {
			setLureCast();

			if (goldenReel) {
				setGoldenReel(true);
			}
			else {
				hook.setDecayRate(8);
			}
			
			if (netOut) {
				setNetOut(true);
			}
			else {
				moveStep = 2;
			}
		}
		else {
			setLureHook();
			
			waitTimer.restart();
			
			hook.setDecayRate(4);
			moveStep = 1;
		}
	}
	
	
	public void setHookLit(boolean b) {
	
		hookLit = b;

		hook.setLure(hookLit);
	}
	
	
	public void setGoldenReel(boolean b) {
		goldenReel = b;
		
		hook.setGoldenReel(b);
		
		// While poisoned, the rod is locked to state 4.
		if (poisoned) {
			hook.state = 4;
		}
	}
	
	
	public void setDoubleScore(boolean b) {
		doubleScore = b;
		
		if (doubleScore) {
			if (star == null) {
				star = new StarSprite(lure);
			}
			
			star.setVisible(true);
		}
		else {
			// Calling this with false before it was ever called with true dereferences a null
			// star.
			star.setVisible(false);
		}
	}
	
	
	public boolean isWrecked() {
		if (state == 7 || state == 6) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Registers a hit. It is ignored while stunned or busy. When the last attempt is used up, it
	 * starts the wreck animation, notifies the game and returns true. Otherwise it starts the 2 s
	 * stun.
	 */
	public boolean takeHit() {
		if (stunned) {
			return false;
		}
		
		boolean b = false;
		
		if (!busy) {
			
			attempts--;
			
			if (attempts <= 0) {
				GameProgress.getInstance().playLoseSound();
				GuiManager.getInstance().vibrate(10);
				
				lure.setVisible(false);
				
				b = true;
				
				Image image = ImageCache.getShipExplodeImage();
				// The last wreck frame is repeated so the wreck holds for one more animation step
				// before state 7.
				final byte[] FRAMES = {0, 1, 2, 2};
				final int FRM_WIDTH = 56;
				final int FRM_HEIGHT = 23;
				final int ANCHOR_X = getAnchorX();
				final int ANCHOR_Y = getAnchorY();
				setAnimation(image, FRAMES, 0, FRM_WIDTH, FRM_HEIGHT, ANCHOR_X, ANCHOR_Y);
				state = 6;
				setAnimDelay(4);
			}
			else {
				if (phase != 2) {
					busy = true;
		
					phase = 2;
					setLureNibble();
					stunTimer.restart();
					stunned = true;
					
					frameCounter = 0;
				}
			}
		}
		return b;
	}
	

	public boolean onCollide(Fisher stone) {
		boolean b = false;
		if (collidesWith(stone)) {
			b = takeHit();
		}
		return b;
	}
	
	
	public int getLureX() {
		return lure.getX();
	}
	
	
	public int getLureY() {
		return lure.getY();
	}
	
	
	public int getCenterX() {
		return getX() - getAnchorX() + 22;
	}
	

	public boolean hasIronShip() {
		return ironShip;
	}
	
	
	public boolean isHookLit() {
		return hookLit;
	}
	
	
	public boolean isPoisoned() {
		return poisoned;
	}
	
	
	public boolean hasGoldenReel() {
		return goldenReel;
	}
	
	
	public boolean hasDoubleScore() {
		return doubleScore;
	}
	
	
	/**
	 * Layout: sprite, hook, both timers, state and phase as 4-byte ints, then eight flag bytes.
	 * load must read them in the same order.
	 */
	public int save(byte[] data, int offset) {
		offset = super.save(data, offset);
		offset = hook.save(data, offset);
		offset = stunTimer.save(data, offset);
		offset = waitTimer.save(data, offset);
		
		System.arraycopy(ByteCodec.intToBytes(state), 0, data, offset, 4);
		offset += 4;
		
		System.arraycopy(ByteCodec.intToBytes(phase), 0, data, offset, 4);
		offset += 4;
		
		int value = 0;
		if (busy) { value = 1; }
		data[offset] = (byte) value;
		offset++;
		
		value = 0;
		if (poisoned) { value = 1; }
		data[offset] = (byte) value;
		offset++;
		
		value = 0;
		if (netOut) { value = 1; }
		data[offset] = (byte) value;
		offset++;
		
		value = 0;
		if (goldenReel) { value = 1; }
		data[offset] = (byte) value;
		offset++;
		
		value = 0;
		if (hookLit) { value = 1; }
		data[offset] = (byte) value;
		offset++;
		
		value = 0;
		if (ironShip) { value = 1; }
		data[offset] = (byte) value;
		offset++;
		
		value = 0;
		if (doubleScore) { value = 1; }
		data[offset] = (byte) value;
		offset++;
		
		value = 0;
		if (stunned) { value = 1; }
		data[offset] = (byte) value;
		offset++;
		
		return offset;
	}
	
	
	public int load(byte[] data, int offset) {
		offset = super.load(data, offset);
		offset = hook.load(data, offset);
		offset = stunTimer.load(data, offset);
		int waitAt = offset;
		offset = waitTimer.load(data, offset);
		
		state = ByteCodec.bytesToInt(data, offset);
		offset += 4;
		
		phase = ByteCodec.bytesToInt(data, offset);
		offset += 4;
		
		// Flags go through their setters, so derived objects and the movement step are rebuilt.
		// Because the iron ship is restored after the net, it decides the final net state.
		if (data[offset] == 1) {
			busy = true;
		}
		offset++;
		
		if (data[offset] == 1) {
			setPoisoned(true);
			// setPoisoned restarts the wait timer, so its saved state is read again.
			waitTimer.load(data, waitAt);
		}
		offset++;
		
		if (data[offset] == 1) {
			setNetOut(true);
		}
		offset++;
		
		if (data[offset] == 1) {
			setGoldenReel(true);
		}
		offset++;
		
		if (data[offset] == 1) {
			setHookLit(true);
		}
		offset++;
		
		if (data[offset] == 1) {
			setIronShip(true);
		}
		offset++;
		
		if (data[offset] == 1) {
			setDoubleScore(true);
		}
		offset++;
		
		if (data[offset] == 1) {
			stunned = true;
		}
		else {
			stunned = false;
		}
		offset++;
		
		// Restores the lure offset, because loading the position also moved the child by the old
		// delta.
		placeChild(lure, 5, -24);
		
		// A stun in progress shows the nibble lure again, matching what reel set.
		if (phase == 2) {
			setLureNibble();
		}
		
		return offset;
	}

}
