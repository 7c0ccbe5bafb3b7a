package com.mg.smsgame.fishingadventure;

import javax.microedition.lcdui.Image;

import unnamed.FrameAnimation;

/**
 * Animation whose shown frame follows the flipped flag.
 */
public class FlippableAnimation extends FrameAnimation {
	/**
	 * Create an instance.
	 *
	 * @param frames the animation frames.
	 */
	public FlippableAnimation(Image[] frames) {
		super(frames);
	}

	/**
	 * The shown frame follows the flag: frame 1 when flipped, frame 0 otherwise, so the frame
	 * array needs at least two images.
	 */
	public void setFlipped(boolean flip) {
		flipped = flip;
		if (flipped) frame = 1;
		else frame = 0;
	}
}
