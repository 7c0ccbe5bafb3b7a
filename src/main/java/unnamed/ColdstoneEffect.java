/*
 * A short three-stage effect driven by tick calls: a countdown starting at 2 moves it from the
 * blank frame to frame 1 and then to the closing frames 2, 3, 3. From then on, tick and isFinished
 * both report true. reset returns it to the first stage so the object can be reused, and save/load
 * add the countdown after the base sprite data.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ColdstoneEffect extends Sprite {
	private static final byte[] blankFrame = { 0 };
	private static final byte[] frameOne = { 1 };
	private static final byte[] finalFrames = { 2, 3, 3 };

	private static Image coldstoneImage;

	private int countdown = 2;
	
	protected ColdstoneEffect() {
		super(0, null, 47, 40);
		
		// The image is loaded once and then shared by every instance.
		if( coldstoneImage == null ) coldstoneImage = ImageLoader.loadImage("/effect/coldstone");
		setImage( coldstoneImage );
		setFrames( blankFrame );
		setAnimDelay( 4 );
		setAnchor( 23, 20 );
		setHitBox( 8, 8, 31, 24 );
	}
	
	public boolean tick() {
		countdown--;
		
		if( countdown == 1 ) {
			setFrames( frameOne );
		} else if( countdown <= 0 ) {
			setFrames( finalFrames );
			return true;
		}
		
		return false;
	}
	
	public boolean isFinished() {
		if( countdown <= 0 ) return true; 
		
		return false;
	}
	
	public void reset() {
		setVisible( true );
		setAnimDelay( 4 );
		setFrames( blankFrame );
		setFrame( 0 );
		countdown = 2;
	}
	
	public int save( byte[] out, int index ) {
		index = super.save( out, index );
		
		System.arraycopy( ByteCodec.intToBytes( countdown ), 0, out, index, 4 );
		index += 4;
		
		return index;
	}
	
	public int load( byte[] in, int index ) {
		index = super.load( in, index );
		
		countdown = ByteCodec.bytesToInt( in, index );
		index += 4;
		
		// Only the countdown is stored, so the frame list is worked out again from it, as tick
		// does.
		if( countdown == 1 ) {
			setFrames( frameOne );
		} else if( countdown <= 0 ) {
			setFrames( finalFrames );
		}
		
		return index;
	}
}
