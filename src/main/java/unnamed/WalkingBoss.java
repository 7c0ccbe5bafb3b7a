/*
 * Drives a boss that, when attackTimer expires, leaps off one side, walks until out of bounds,
 * re-enters from the far side, throws three drops and walks off again before idling at rangeMax.
 * Mode 1 waits, 4 is the leap, 2 the walk in, 5 the throws and 3 the walk out; update dispatches
 * on mode and resetState turns the end of the leap into the walk. caught picks direction, anchor
 * and transform throughout and is flipped directly by the walking code. While walking in or out,
 * every second tick moves the boss by walkSpeed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WalkingBoss extends BossEnemy 
{
    private int mode;
    private int walkSpeed;
    private static final byte[] frameWalkBack;
    private Image imageWalk;
    private static final byte[] frameThrowBack;
    private Image imageThrow;
    /**
     * Counter for tick; goes back to 0 on reaching 2.
     */
    private int toggle;
    /**
     * False while walk() carries the boss out; true once it has been placed past the far side and
     * walks in slowly. Saved as one byte.
     */
    private boolean facingTurned;
    /**
     * Drops thrown in the current throw cycle; reset to 0 after the third.
     */
    public int throwCount;
    
    public WalkingBoss()
    {
        super(0, null, 70, 34);
            
        this.walkSpeed = 1;
        this.imageThrow = ImageLoader.loadImage("/boss/b5/throw");
        
        this.imageWalk = ImageLoader.loadImage("/boss/b5/walk");
        this.mode = 1;
        attackTimer.setDuration(12000L);
    }
    
    public void onEnabledChanged(boolean enabled)
    {
        super.onEnabledChanged(enabled);
        // The hit box x offset depends on caught; turn applies the same pair.
        if(caught) 
        {
            this.setHitBox(22, 3, 45, 20);
        } 
        else 
        {
            this.setHitBox(3, 3, 45, 20);
        }
    }
    
    protected void turn()
    {
        // Called after super.turn so the hit box follows the value caught holds afterwards.
        super.turn();
        if(caught) 
        {
            this.setHitBox(22, 3, 45, 20);
        } 
        else 
        {
            this.setHitBox(3, 3, 45, 20);
        }
    }
    
    public void update(int delta)
    {
        // A dead boss skips everything, updateFade included.
        if(dead)
            return;
        
        switch(this.mode)
        {
            case 1:
                super.update(delta);
                // doReady only checks the timer; the leap it starts plays out under super.update
                // in mode 4.
                this.doReady();
                break;
            case 2: 
                this.doWalk();
                this.update();
                break;
            case 3: 
                this.doReturn();
                this.update();
                break;
            case 4: 
                super.update(delta);
                break;
            case 5:
                this.doThrow(); 
        }
        
        this.updateFade();
    }
    
    private void doThrow()
    {
        // Each completed throw animation rewinds to frame 0, reports one Drop.TYPE_5 through
        // controller and counts it.
        if(this.isLastFrame())
        {
            this.setFrame(0);
            actorState.setValue(Drop.TYPE_5);
            controller.onDrop(actorState);
            ++this.throwCount;
            // After the third drop the boss turns and walks out only if it stands on the expected
            // side (x >= 53 when caught, x <= 187 otherwise); if not, the count restarts and
            // throwing goes on.
            if(this.throwCount == 3)
            {
                this.throwCount = 0;
                if(this.getX() >= 53 && caught)
                {
                    this.facingTurned = false;
                    caught = false;
                    // Walking out flips caught; the anchor moves to the other edge of the 53-px
                    // frame and the transform changes with it.
                    this.setAnimation(this.imageWalk, frameWalkBack, 0, 53, 33, 53, 33);
                    this.setTransform(0);
                    this.mode = 3;
                }
                else if(this.getX() <= 187 && !caught)
                {
                    this.facingTurned = false;
                    caught = true;
                    this.setAnimation(this.imageWalk, frameWalkBack, 0, 53, 33, 0, 33);
                    this.setTransform(2);
                    this.mode = 3;
                }
            }
        }
        else
        {
            this.update();
        }
    }
    
    private void doWalk()
    {
        if(!this.facingTurned)
        {
            if(caught)
            {
                this.walk();
                // Once walk() takes the boss out of bounds it is placed past the opposite side, at
                // 266 (240 + 26) or -26 on rangeMin, with caught flipped, and the slow walk in
                // below begins.
                if(this.isOutOfBounds())
                {
                    this.facingTurned = true;
                    caught = false;
                    this.setAnimation(this.imageWalk, frameWalkBack, 0, 53, 33, 0, 33);
                    this.setTransform(0);
                    this.setPosition(266, GameState.getInstance().getRangeMin());
                }
            }
            else
            {
                this.walk();
                if(this.isOutOfBounds())
                {
                    this.facingTurned = true;
                    caught = true;
                    this.setAnimation(this.imageWalk, frameWalkBack, 0, 53, 33, 53, 33);
                    this.setTransform(2);
                    this.setPosition(-26, GameState.getInstance().getRangeMin());
                }
            }
        }
        else if(caught)
        {
            if(this.tick())
            {
                // At walkSpeed 1 every second tick, entering from 266 to x <= 187 covers 79 px in
                // 158 ticks, the same as from -26 to 53.
                this.move(this.walkSpeed, 0);
                if(this.getX() >= 53)
                {
                    this.setAnimation(this.imageThrow, frameThrowBack, 0, 53, 33, 53, 33);
                    this.mode = 5;
                }
            }
        }
        else if(this.tick())
        {
            this.move(-(this.walkSpeed), 0);
            if(this.getX() <= 187)
            {
                this.setAnimation(this.imageThrow, frameThrowBack, 0, 53, 33, 0, 33);
                this.mode = 5;
            }
        }
    }
    
    private void doReturn()
    {
        if(caught)
        {
            if(this.tick())
            {
                this.move(this.walkSpeed, 0);
                // 293 is 240 + 53, one frame width past the edge; -53 is its mirror on the left.
                if(this.getX() >= 293)
                {
                    this.setState(4);
                    this.mode = 1;
                    // Moves 70 px further out, the idle frame width, and sets y to rangeMax before
                    // idling with attackTimer restarted.
                    this.setPosition(this.getX() + 70, GameState.getInstance().getRangeMax());
                    attackTimer.restart();
                    this.resetPose();
                }
            }
        }
        else if(this.tick())
        {
            this.move(-(this.walkSpeed), 0);
            if(this.getX() <= -53)
            {
                this.setState(4);
                this.mode = 1;
                this.setPosition(this.getX() - 70, GameState.getInstance().getRangeMax());
                attackTimer.restart();
                this.resetPose();
            }
        }
    }
    
    protected void resetState()
    {
        // The superclass resetState only runs while idle; in mode 4 the call marks the end of the
        // leap and starts the walk.
        if(this.mode == 1)
        {
            super.resetState();
        }
        else if(this.mode == 4)
        {
            this.mode = 2;
        }
    }
    
    private void doReady()
    {
        // No leap starts while exploding; the exit x is 240 + 2 * width or -2 * width by caught,
        // at the current y.
        if(attackTimer.isExpired() && !this.isExploding())
        {
            int leapY = this.getY();
            int leapX;
            if(caught)
            {
                leapX = 240 + this.getWidth() * 2;
            }
            else
            {
                leapX = -(this.getWidth() * 2);
            }
            
            this.startLeap(leapX, leapY, 9);
            this.resetPose();
            this.mode = 4;
        }
    }
    
    private void resetPose()
    {
        if(caught)
        {
            this.setAnimation(image3, frames, 0, 70, 34, 70, 17);
            this.setTransform(2);
        }
        else
        {
            this.setAnimation(image3, frames, 0, 70, 34, 0, 17);
            this.setTransform(0);
        }
    }
    
    // True on every second call.
    private boolean tick()
    {
        boolean ready = false;
        ++this.toggle;
        if(this.toggle >= 2)
        {
            this.toggle = 0;
            ready = true;
        }
        
        return ready;
    }
    
    public void drawBullets(Graphics g, int offsetX, int offsetY)
    {
        // Bullets are not drawn while walking in, throwing or walking out.
        if(this.mode != 3 && this.mode != 5 && this.mode != 2)
        {
            super.drawBullets(g, offsetX, offsetY);
            return;
        }
    }
    
    public int save(byte[] b, int offset)
    {
        offset = super.save(b, offset);
        // Layout after the superclass data: mode (4 bytes), throwCount (4), facingTurned (1); load
        // reads the same order.
        System.arraycopy(ByteCodec.intToBytes(this.mode), 0, b, offset, 4);
        offset += 4;
        System.arraycopy(ByteCodec.intToBytes(this.throwCount), 0, b, offset, 4);
        offset += 4;
        byte flag = 0;
        if(this.facingTurned)
        {
            flag = 1;
        }
        
        b[offset] = flag;
        ++offset;
        return offset;
    }
    
    public int load(byte[] b, int offset)
    {
        offset = super.load(b, offset);
        this.mode = ByteCodec.bytesToInt(b, offset);
        offset += 4;
        this.throwCount = ByteCodec.bytesToInt(b, offset);
        offset += 4;
        if(b[offset] == 1)
        {
            this.facingTurned = true;
        }
        else
        {
            this.facingTurned = false;
        }
        
        ++offset;
        // Modes 2 and 5 keep the frame restored by super.load by passing getFrame(); mode 3
        // restarts at frame 0 with the anchor and transform doThrow sets for that value of caught.
        if(this.mode == 2)
        {
            if(caught)
            {
                this.setAnimation(this.imageWalk, frameWalkBack, this.getFrame(), 53, 33, 53, 33);
            }
            else
            {
                this.setAnimation(this.imageWalk, frameWalkBack, this.getFrame(), 53, 33, 0, 33);
            }
        }
        
        if(this.mode == 5)
        {
            if(caught)
            {
                this.setAnimation(this.imageThrow, frameThrowBack, this.getFrame(), 53, 33, 53, 33);
            }
            else
            {
                this.setAnimation(this.imageThrow, frameThrowBack, this.getFrame(), 53, 33, 0, 33);
            }
        }
        
        if(this.mode == 3)
        {
            if(caught)
            {
                this.setAnimation(this.imageWalk, frameWalkBack, 0, 53, 33, 0, 33);
                this.setTransform(2);
            }
            else
            {
                this.setAnimation(this.imageWalk, frameWalkBack, 0, 53, 33, 53, 33);
                this.setTransform(0);
            }
        }
        
        return offset;
    }
    
    static
    {
        // Built once; every walk and throw setAnimation call shares these two arrays.
        byte[] frames = new byte[4];
        frames[0] = 0;
        frames[1] = 1;
        frames[2] = 2;
        frames[3] = 1;

        frameWalkBack = frames;
        frames = new byte[4];
        frames[0] = 0;
        frames[1] = 1;
        frames[2] = 2;
        frames[3] = 3;

        frameThrowBack = frames;
    }
}
