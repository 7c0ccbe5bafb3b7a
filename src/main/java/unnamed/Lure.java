/*
 * Sprite built only through create, where the kind picks the image, frame size and frame order.
 */
package unnamed;

import javax.microedition.lcdui.Image;

class Lure extends Sprite {

	private int kind;

	private Lure(int pixelRepeat, Image image, 
			
			int frmWidth, int frmHeight, int kind) {
		
		super(pixelRepeat, image, frmWidth, frmHeight);
		this.kind = kind;
	}
	
	
	public static final Lure create(int kind) {
		Lure sprite = null;
		
		// Any kind other than 1 or 2 leaves the sprite null, and null is returned.
		switch (kind) {
		case 1:
			sprite = new Lure(8, ImageCache.getAvatarCatchImage(), 33, 30, kind);
			// Plays forward and then back, holding the last frame twice.
			byte[] frames = {0, 1, 2, 2, 1, 0};
			sprite.setFrames(frames);
			break;
		case 2:
			sprite = new Lure(8, ImageCache.getEngineImage(), 15, 15, kind);
			byte[] engineFrames = {0, 1, 2, 3};
			sprite.setFrames(engineFrames);
			break;
		}
		
		return sprite;
	}

}
