/*
 * Sprite for a blinking focus marker, sized by key and centred on its position.
 */
package unnamed;

class FocusSprite extends Sprite {
	
	protected FocusSprite (int key) {
		super(0, null, 0, 0);
		// Key 1 uses the cached 20x20 small image, key 2 loads "/focus" in 54x50 frames; other
		// keys set no animation.
		switch (key) {
		case 1:						
				setAnimation(ImageCache.getSmallFocusImage(), null, 0, 20, 20, 0, 0);
				break;
		case 2:
			setAnimation(ImageLoader.loadImage("/focus"), null, 0, 54, 50, 0, 0);
			break;
		}
		byte[] frame = {0, 1};
		setFrames(frame);
		setAnimDelay(4);
		// Shifting width and height right by one puts the anchor at the frame centre.
		setAnchor(getWidth() >> 1, getHeight() >> 1);
	}
	
}
