/*
 * A falling stone whose sheet, frame lists and hit box depend on its mode (1, 2 or 3). startCatch
 * drops it using the wake accelerator, and start drops it by dropDistance per tick. When its y
 * reaches the game state's minimum range, it splashes at the shadow, plays a sound, switches to
 * the overlay frames and scatters three bubbles. It then sinks 3 px per tick until it goes off
 * screen and is hidden. tick also advances the splash, shadow, effect and bubbles; paint draws
 * them over the stone; save/load store them in a fixed order.
 */
package unnamed;

import com.mg.smsgame.fishingadventure.GameProgress;
import javax.microedition.lcdui.Graphics;

public class Fisher extends Sprite {
	private static final byte[] frames1 = { 1, 2 }; // stone
	private static final byte[] blank1 = { 0 };		// stone
	private static final byte[] frames2 = { 0, 1 };
	private static final byte[] blank2 = { 2 };
	private static final byte[] frames3 = { 0 };
	/**
	 * The repeated 4s hold the last overlay image for many animation steps.
	 */
	private static final byte[] blank3 = { 1, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };

	private Accelerator wake = new Accelerator();
	private boolean caught;
	
	private int mode;
	
	private int state;
	
	private byte[] normalFrames;
	private byte[] overlay;
	
	private StatusIndicator shadow;
	private Splash splash = new Splash();
	
	private int dropDistance = 12;
	
	private EffectSprite effectSprite = new EffectSprite();
	
	private Bubble[] bubbles;
	
	public Fisher( int type ) {
		// The size passed here is replaced by setMode according to the mode.
		super( 15, null, 13, 30 );
		
		setMode( type );
		useFrames();
		setVisible( false );
		
		// The shadow is created after setMode and tracks this sprite through followTarget.
		shadow = new StatusIndicator( this );
	}
	
	public void setMode( int newMode ) {
		this.mode = newMode;
		
		switch( mode ) {
		case 1:
			normalFrames = frames1;
			overlay = blank1;
			setAnimation( ImageCache.getStoneImage(), normalFrames, 0, 13, 30, 6, 30 );
			setHitBox( 0, 15, 13, 15 );
			break;
			
		case 2:
			normalFrames = frames2;
			overlay = blank2;			
			setAnimation( ImageCache.getBigFireStoneImage(), normalFrames, 0, 19, 61, 9, 61 );
			setHitBox( 0, 46, 19, 15 );
			break;
			
		case 3:
			normalFrames = frames3;
			overlay = blank3;			
			setAnimation( ImageCache.getFallFreezeStoneImage(), normalFrames, 0, 16, 32, 8, 32 );
			setAnimDelay( 4 );
			setHitBox( 2, 17, 12, 15 );
			break;
		}
	}
	
	public void startCatch( int x, int y, int speed, int randm, int frame ) {
		// Calling setMode again swaps the overlay frames from the previous drop back to the normal
		// frames.
		setMode( mode );
		
		setVisible( true );
		
		caught = false;
		
		state = 1;
		setPosition( x, y );
		
		wake.configure( speed, randm, frame );
	}
	
	public void start( int x, int y ) {
		setMode( mode );
		
		setVisible( true );
		
		caught = false;
		
		state = 2;
		setPosition( x, y );
	}
	
	public void tick() {
		if( isVisible() ) {
			update();
			GameState gameState = GameState.getInstance();
			switch( state ) {
			case 1:
				if( !caught ) {
					wake.step( this );
					// add splashes
					if( getY() >= gameState.getRangeMin() ) {
						splash.setVisible( true );
						splash.setPosition( shadow.getX(), shadow.getY() );
						splash.setFrame( 0 );
						GameProgress.getInstance().playWaterDropSound();
					}
					
					if( getY() >= gameState.getRangeMin() ) {
						caught = true;
						
						useOverlay();
						
						// The three bubbles are created on the first impact and reused for every
						// later drop.
						if( bubbles == null ) {
							bubbles = new Bubble[ 3 ];
							
							for( int i=0; i<bubbles.length; ++i ) {
								bubbles[ i ] = new Bubble();
								bubbles[ i ].setSpeed( 3 );
							}
						}
						
						// This is the top-left corner taken from the anchor. Bubbles are placed
						// within x to x+13 and y to y+30, which is the mode 1 sprite size.
						int x = getX()-getAnchorX();
						int y = getY()-getAnchorY();
						
						for( int i=0; i<bubbles.length; ++i ) {
							bubbles[ i ].setPosition( GameScreen.randomInRange( x, x+13 ), GameScreen.randomInRange( y, y+30 ) );
							bubbles[ i ].setRange( gameState.getRangeMin(), gameState.getRangeMax() );
						}
					}
				} else {
					move( 0, 3 );
				}
				
				
				if( isOffscreen() ) {
					// Only the accelerated drop resets the wake before hiding.
					wake.reset();
					setVisible( false );
				}
				break;
				
			case 2:
				if( !caught ) {
					move( 0, dropDistance );
					// add splashes
					if( getY() >= gameState.getRangeMin() ) {
						splash.setVisible( true );
						splash.setPosition( shadow.getX(), shadow.getY() );
						splash.setFrame( 0 );
						GameProgress.getInstance().playWaterDropSound();
					}
					
					if( getY() >= gameState.getRangeMin() ) {
						caught = true;
						
						useOverlay();
						
						if( bubbles == null ) {
							bubbles = new Bubble[ 3 ];
							
							for( int i=0; i<bubbles.length; ++i ) {
								bubbles[ i ] = new Bubble();
								bubbles[ i ].setSpeed( 3 );
							}
						}
						
						int x = getX()-getAnchorX();
						int y = getY()-getAnchorY();
						
						for( int i=0; i<bubbles.length; ++i ) {
							bubbles[ i ].setPosition( GameScreen.randomInRange( x, x+13 ), GameScreen.randomInRange( y, y+30 ) );
							bubbles[ i ].setRange( gameState.getRangeMin(), gameState.getRangeMax() );
						}
					}
				} else {
					move( 0, 3 );
				}
				
				
				if( isOffscreen() ) {
					setVisible( false );
				}
				break;
			}
			
			splash.update();
			
			if( splash.isLastFrame() ) splash.setVisible( false );
			
			shadow.followTarget();
			
			effectSprite.update();
		}
		
		// Bubbles keep updating even after the stone is hidden.
		if( bubbles != null ) {
			int x = getX()-getAnchorX();
			int y = getY()-getAnchorY();
			
			for( int i=0, n=bubbles.length; i<n; ++i ) {
				Bubble b = bubbles[ i ];
				int height = getHeight();
				
				b.update();
				// recycle bubbles that have run their course
				if( b.isFinished() || b.isOffscreen() ) {
					b.setSpeed( 3 );
					// For y 100 and height 30, the range is set to (40, 10).
					b.setRange( y - height*2, y - height*3 );
					bubbles[ i ].setPosition( GameScreen.randomInRange( x, x+13 ), GameScreen.randomInRange( y, y+30 ) );
				}
			}
		}
	}

	protected boolean isOffscreen() {
		int xThreshold = 30;
		int yThreshold = 60;
		int xPos = getX()-getAnchorX();
		int yPos = getY()-getAnchorY();
		
		// There is a 30 px margin beyond 0 to 240 horizontally and 60 px below 320. There is no
		// check above the top.
		return xPos < -xThreshold || xPos > 240+xThreshold || yPos > 320+yThreshold;
	}
	
	public EffectSprite getEffect() {
		return effectSprite;
	}

	public void paint( Graphics g, int cx, int cy ) {
		super.paint( g, cx, cy );

		shadow.paint( g, cx, cy );
		
		splash.paint( g, cx, cy );
		
		effectSprite.paint( g, cx, cy );
		
		if( bubbles != null ) {
			for( int i=0, n=bubbles.length; i<n; ++i ) {
				bubbles[ i ].paint( g, cx, cy );
			}
		}
	}

	private void useFrames() {
		// The anchor is at the bottom centre, for example (6, 30) for the 13 by 30 stone.
		setAnimation( getImage(), normalFrames, 0, getWidth(), getHeight(), getWidth()>>1, getHeight() );
	}
	
	private void useOverlay() {
		setAnimation( getImage(), overlay, 0, getWidth(), getHeight(), getWidth()>>1, getHeight() );
	}

	/////////////////////////
	// SAVE/LOAD
	
	public int save( byte[] out, int index ) {
		index = super.save( out, index );
		
		// load reads the same fields in this exact order, so the two methods must be changed
		// together.
		System.arraycopy( ByteCodec.intToBytes( mode ), 0, out, index, 4 );
		index += 4;
		
		System.arraycopy( ByteCodec.intToBytes( state ), 0, out, index, 4 );
		index += 4;
		
		index = wake.saveState( out, index );
		
		index = effectSprite.save( out, index );
		
		index = splash.save( out, index );
		
		index = shadow.save( out, index );
		
		out[ index ] = (byte) (caught ? 1 : 0);
		index += 1;
		
		return index;
	}
	
	public int load( byte[] in, int index ) {
		index = super.load( in, index );
		
		// The frame is captured before setMode replaces the animation, and restored at the end.
		int savedFrame = getFrame();
		
		mode = ByteCodec.bytesToInt( in, index );
		index += 4;
		
		state = ByteCodec.bytesToInt( in, index );
		index += 4;
		
		index = wake.loadState( in, index );

		index = effectSprite.load( in, index );
		
		index = splash.load( in, index );
		
		index = shadow.load( in, index );
		
		caught = in[ index ] == 1;
		index += 1;
		
		setMode( mode );
		
		// A stone that had already landed gets its overlay frames back.
		if( caught ) setFrames( overlay );
		
		setFrame( savedFrame );
		
		return index;
	}
}
