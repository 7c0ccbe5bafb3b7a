package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads an image resource by its path without extension ("/title" is "/title.png"). A missing
 * image is reported and gives null.
 */
public class ImageLoader {
	public static Image loadImage(String path) {
		try {
			// The extension is added here, so callers must not include it.
			return Image.createImage(path + ".png");
		} catch (IOException e) {
			Log.print("image not found: " + path);
			return null;
		}
	}
}
