/*
 * An ocean item whose depth, picked at random when it is built, sets its layer, step rate and
 * single display frame. A looping sparkle child sits at offset (2, 2). resetMovement sets
 * triggered when the item is ready. startFade then either holds the current position (clearing the
 * flag) or advances one move through MoveSequencer before the base fade starts. save/load store
 * triggered as a 4-byte int and place the sparkle again.
 */
package unnamed;

public class Pickup extends GameActor {

	private static final byte[] frame6 = { 6 };
	private static final byte[] frame5 = { 5 };
	private static final byte[] frame4 = { 4 };
	private static final byte[] frame3 = { 3 };
	private static final byte[] frame2 = { 2 };
	private static final byte[] frame1 = { 1 };
	private static final byte[] frame0 = { 0 };
	
	private Sparkle part;
	
	private boolean triggered;
	
	public Pickup( int type ) {
		super( type, ImageCache.getOceanItemImage(), 20, 20 );
		
		// setDepth handles depths 0 to 6. Any other depth leaves layer, step rate and frames as
		// they were.
		setDepth( GameScreen.randomBelow( 7 ) );
		
		part = new Sparkle();
		part.setFrames( new byte[] { 0, 1, 2, 3 } );
		part.setAnchor( 5, 5 );
		part.setAnimDelay( 5 );
		setChildren( new Sparkle[] { part } );
		
		placeChild( part, 2, 2 );
		
		onEnabledChanged( false );
	}
	
	public void onEnabledChanged( boolean on ) {
		setAnchor( 10, 0 );
		setHitBox( 3, 3, 14, 14 );
	}
	
	public boolean setState( int newState ) {
		// Every transition is accepted, including to the same state.
		boolean updated = true;
		switch( state ) {
		
		default:
			break;
		}
		
		if( updated ) {
			state = newState;
		}
		
		return updated;
	}
	
	public void resetMovement() {
		if( isReady() ) {
			triggered = true;
			
			super.resetMovement();
		}
	}
	
	public void startFade() {
		if( triggered ) {
			// undo the movement by staying at the current position
			triggered = false;
			// Setting the current coordinates again stops the pending movement.
			setPosition( getX(), getY() );
		} else {
			MoveSequencer.moveOne( this );
		}
		
		super.startFade();
	}
	
	/**
	 * This goes straight to the base fade, skipping the triggered check and move above.
	 */
	public void advance() { super.startFade(); }

	public void setTriggered( boolean on ) { triggered = on; }

	/**
	 * On the frozen stages an item fades in wrapped in ice, which the hook must break first.
	 */
	public void applyBonusStage() { spawnEffect(); }

	public void update( int deltaTime ) {
		super.update( deltaTime );
		// The fade advances after the base update on every frame.
		updateFade();
	}
	
	public void setDepth( int newDepth ) {
		super.setDepth( newDepth );
		
		switch( newDepth ) {
		case 0:
			layer = 50;
			setStepRate( 1 );
			setFrames( frame0 );
			break;
			
		case 1:
			layer = 50;
			setStepRate( 1 );
			setFrames( frame1 );
			break;
			
		case 2:
			layer = 300;
			setStepRate( 6 );
			setFrames( frame2 );
			break;

		case 3:
			layer = 30;
			setStepRate( 1 );
			setFrames( frame3 );
			break;

		case 4:
			layer = 20;
			setStepRate( 1 );
			setFrames( frame4 );
			break;

		case 5:
			layer = 200;
			setStepRate( 4 );
			setFrames( frame5 );
			break;

		case 6:
			layer = 300;
			setStepRate( 5 );
			setFrames( frame6 );
			break;
		}
	}
	
	/////////////////////////
	// SAVE/LOAD

	public int save( byte[] out, int index ) {
		index = super.save( out, index );
		
		int val = 0;
		if( triggered ) {
			val = 1;
		}
		
		System.arraycopy( ByteCodec.intToBytes( val ), 0, out, index, 4 );
		index += 4;
		
		return index;
	}
	
	public int load( byte[] in, int index ) {
		index = super.load( in, index );
		
		// Only the value 1 sets the flag. Any other value leaves triggered as it was rather than
		// clearing it.
		if( ByteCodec.bytesToInt( in, index ) == 1 ) {
			triggered = true;
		}
		index += 4;
		
		// The sparkle is placed again relative to the restored parent position.
		placeChild( part, 2, 2 );
		
		return index;
	}
}
