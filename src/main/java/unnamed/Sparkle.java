/*
 * Sparkle sprite whose image is loaded on first construction and then shared by every instance.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Sparkle extends Sprite {
	
	private static Image sparkleImage;
	
	public Sparkle() {
		super(0, null, 17, 17);
		
		if (sparkleImage == null) {
			sparkleImage = ImageLoader.loadImage("/oceanitem/sparkle");
		}
		setImage(sparkleImage);

	}
	
	
}
