/*
 * A swimming actor driven by an integer state machine in update. In state 2 it walks until a timer
 * expires: the short timer sends it to a burst (3), then a slowdown (6), and back to walking; the
 * long timer sends it to state 4, which plays alternate frames (state 1) or turns (7). State 5
 * swims back in from off screen. The caught flag doubles as facing: when true, the fish moves
 * right with transform 2 and a right-edge anchor, otherwise left. setDepth sets speed, image and
 * timer durations for each depth.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Fish extends GameActor {
	protected Image image3;
	protected byte[] frames = { 0, 1 };
	protected byte[] alternateFrames;
	
	protected int speed = 1;
	protected int speedLevel = 1;
	
	protected Timer shortTimer;
	protected Timer longTimer;
	
	protected long interval = 4000;
	
	public Fish( int type, int subtype ) {
		super(  type, null, 15, 15 );
		// The short timer starts at 10 to 15 seconds and the long timer at 15 to 20 seconds;
		// update re-randomises them in the same ranges each time they fire.
		shortTimer = TimerFactory.getInstance().createTimer( GameScreen.randomInRange( 10000, 15000 ) );
		longTimer = TimerFactory.getInstance().createTimer( GameScreen.randomInRange( 15000, 20000 ) );
		
		this.depth = subtype;
		setStepRate( 1 );
		setAnimation( ImageCache.getFishImage( depth ), frames, 0, 15, 15, 0, 0 );
		image3 = getImage();
		setAnimDelay( 4 );
		setVisible( false );
	}
	
	public Fish( int type, Image fishSheet, int fishWidth, int fishHeight ) {
		super( type, fishSheet, fishWidth, fishHeight );
		shortTimer = TimerFactory.getInstance().createTimer( GameScreen.randomInRange( 10000, 15000 ) );
		longTimer = TimerFactory.getInstance().createTimer( GameScreen.randomInRange( 15000, 20000 ) );
		
		initAnimation();
	}
	
	private void initAnimation() {
		image3 = getImage();
		setAnimDelay( 4 );
	}
	
	public void setCaught( boolean c ) {
		super.setCaught( c );
		
		if( c ) {
			// The anchor moves to the right edge when mirrored; its y is half the height, for
			// example 15>>1 = 7.
			setAnimation( image3, frames, getFrame(), getWidth(), getHeight(), getWidth(), getHeight()>>1 );
			setTransform( 2 );
		} else {
			setAnimation( image3, frames, getFrame(), getWidth(), getHeight(), 0, getHeight()>>1 );
			setTransform( 0 );
		}
	}
	
	public void onEnabledChanged( boolean c ) {
		state = 5;
		setVisible( true );
		setHitBox( 3, 3, getWidth()-6, getHeight()-6 );
		setCaught( c );
		
		setDepth( depth );
	}
	
	public void setDepth( int newDepth ) {
		super.setDepth( newDepth);
	
		switch( newDepth ) {
		case 1:
			speed = 5;
			image3 = ImageCache.getFishImage( 1 );
			// 3600000 ms is one hour, so at depth 1 the burst is effectively off and the 5 to 7
			// second long timer drives the behaviour.
			shortTimer.setDuration( 3600000L );
			longTimer.setDuration( GameScreen.randomInRange( 5000, 7000 ) );
			break;
			
		case 2:
			speed = 1;
			image3 = ImageCache.getFishImage( 2 );
			shortTimer.setDuration( GameScreen.randomInRange( 10000, 15000 ) );
			longTimer.setDuration( GameScreen.randomInRange( 15000, 20000 ) );
			break;
			
		case 3:
			speed = 1;
			image3 = ImageCache.getFishImage( 3 );
			shortTimer.setDuration( GameScreen.randomInRange( 10000, 15000 ) );
			longTimer.setDuration( GameScreen.randomInRange( 15000, 20000 ) );
			break;
		}
		
		setImage(image3);
	}

	public boolean setState( int newState ) {
		// Asking for the current state is rejected and returns false.
		if( state == newState ) return false;
		
		boolean updated = true;
		
		switch( state ) {
		case 6:
			// A fish that is slowing down cannot be sent straight back into a burst.
			if( newState == 3 ) updated = false;
			break;
		}

		if( updated ) {
			state = newState;
		}
		
		return updated;
	}
	
	private int ticks;

	protected void walk() {
		if( caught ) {
			// The step is speed times level, for example depth 1 at level 5 moves 25 pixels.
			move( speed*speedLevel, 0 );
		} else {
			move( -speed*speedLevel, 0 );
		}
	}
	
	protected void playAlternate() {
		if( alternateFrames != null ) {
			setAnimation( image3, alternateFrames, 0, getWidth(), getHeight(), getAnchorX(), getAnchorY() );
			setState( 1 );
		} else {
			setState( 7 );
		}
	}
	
	protected void onFinished() {
		if( isLastFrame() ) setState( 7 );
	}
	
	protected void turn() {
		if( caught ) {
			caught = false;
			setAnimation( image3, this.frames, 0, getWidth(), getHeight(), 0, getHeight()>>1 );
			setTransform( 0 );
		} else {
			caught = true;
			setAnimation( image3, this.frames, 0, getWidth(), getHeight(), getWidth(), getHeight()>>1 );
			setTransform( 2 );
		}
		
		// After flipping, it swims back in (5) if it is outside the screen, otherwise it walks
		// (2). The shift by one width then offsets the anchor jump.
		if( isOutOfBounds() ) {
			setState( 5 );
		} else {
			setState( 2 );
		}
		
		if( caught ) {
			move( getWidth(), 0 );
		} else {
			move( -getWidth(), 0 );
		}
	}
	
	
	protected void accelerate() {
		speedLevel++;
		// The speed level is clamped to the range 1 to 5.
		if( speedLevel > 5 ) speedLevel = 5;
		walk();
	}
	
	protected void decelerate() {
		speedLevel--;
		// Reaching level 1 ends the slowdown by returning to walking.
		if( speedLevel < 1 ) {
			speedLevel = 1;
			
			setState( 2 );
		}
		walk();
	}

	public void update( int deltaTime ) {
		switch( state ) {
		case 1:
			onFinished();
			break;
			
		case 2:
			// The short timer is checked first, so if both timers have expired the burst wins.
			if( shortTimer.isExpired() ) {
				setState( 3 );
				ticks = 0;
					
				shortTimer.setDuration( GameScreen.randomInRange( 10000, 15000 ) );
				shortTimer.restart();
			} else if( longTimer.isExpired() ) {
				setState( 4 );
				speedLevel = 1;
				
				longTimer.setDuration( GameScreen.randomInRange( 15000, 20000 ) );
				longTimer.restart();
			} else {
				walk();	
			}
			break;
			
		case 3:
			accelerate();
			// The post-increment means the switch to slowdown happens on the 31st accelerate call,
			// when ticks goes from 30 to 31.
			if( ticks++ >= 30 ) {
				ticks = 0;
				
				setState( 6 );
			}
			break;
			
		case 4:
			playAlternate();
			break;

		case 5:
			bounceAtEdges();
			break;
			
		case 6:
			decelerate();
			break;
			
		case 7:
			turn();
			break;
			

		case 99:
			onFinish();
			break;

		case 100:
			decayHp();
			break;
		}
		
		// conditions: out of bounds, set to some other state
		if( state == 2 || state == 3 || state == 6 ) {
			// Walking, bursting or slowing past the edge sends the fish to state 4, where it
			// either plays alternate frames or turns.
			if( isOutOfBounds() ) {
				setState( 4 );
			}
		}
		
		// The base update runs after the state logic on every frame.
		update();
	}
	
	protected void bounceAtEdges() {
		// Past the left edge it faces right, and beyond x 240 it faces left. Walking continues
		// until it is fully inside.
		if( getX() < 0 ) {
			caught = true;
			setAnimation( image3, this.frames, 0, getWidth(), getHeight(), getWidth(), getHeight()>>1 );
			setTransform( 2 );
		} else if( getX() > 240 ) {
			caught = false;
			setAnimation( image3, this.frames, 0, getWidth(), getHeight(), 0, getHeight()>>1 );
			setTransform( 0 );
		}
		
		walk();
		
		// when fully inside, set to walk state
		if( !isOutOfBounds() ) {
			speedLevel = 1;
			
			setState( 2 );
		}
	}
	
	/////////////////////////
	// SAVE/LOAD
	
	public int save( byte[] out, int index ) {
		index = super.save( out,  index );
		
		// Only speedLevel is added. Timers and speed are not stored and come from setDepth.
		System.arraycopy( ByteCodec.intToBytes( speedLevel ), 0, out, index, 4 );
		index += 4;
		
		return index;
	}
	
	public int load( byte[] in, int index ) {
		index = super.load( in,  index );
		
		speedLevel = ByteCodec.bytesToInt( in, index );
		index += 4;
		
		return index;
	}
}
