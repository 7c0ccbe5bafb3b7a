/*
 * Drives a boss that idles, leaps to the player's x, plays a ready animation, then rises and falls
 * on an Accelerator arc before idling again or leaping off-screen. update dispatches on mode each
 * tick and setMode applies the animation, hit box and motion for a mode. resetState moves mode 2
 * on to 3, and resetMovement cancels the jump during the ready animation, while in the air it
 * queues an exit leap and possibly an explosion. Splashes and shadow are updated on every visible
 * tick and saved after the superclass state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class JumpingBoss extends BossEnemy 
{
    private Image imageJump;
    private Image imageReady;
    private Image imageFall;
    private int mode;
    private Angler player;
    private Accelerator motion;
    private static final byte[] frameFlags;
    private Splash effectsLeft;
    private Splash effectsRight;
    private StatusIndicator shadow;
    /**
     * Set by resetMovement while airborne; at the end of the fall it sends the boss leaping
     * off-screen and is then cleared.
     */
    private boolean pendingLeap;
    /**
     * Set by resetMovement while airborne when head is full; makes modes 4 and 5 run
     * updateExplosion and, on landing, starts an explosion and shows the hurt animation.
     */
    private boolean explodeOnLanding;
    
    public JumpingBoss(Angler angler)
    {
        super(0, null, 75, 51);
        this.motion = new Accelerator();
        this.effectsLeft = new Splash();
        this.effectsRight = new Splash();
        this.shadow = new StatusIndicator(this);
        this.imageReady = ImageLoader.loadImage("/boss/b7/readyjump");
        
        this.imageJump = ImageLoader.loadImage("/boss/b7/jump");
        
        this.imageFall = ImageLoader.loadImage("/boss/b7/fall");
        
        attackTimer.setDuration(10000L);
        this.hp = 1;
        // Starts in superclass state 2 and mode 1; the anchor is set afterwards, at x 75 (the
        // frame width) when caught and 0 otherwise, with y 25.
        this.setState(2);
        this.player = angler;
        this.setMode(1);
        if(caught) 
        {
            this.setAnchor(75, 25);
        } 
        else 
        {
            this.setAnchor(0, 25);
        }
        
        this.setAnimDelay(5);
    }
    
    public void update(int delta)
    {
        // A hidden boss does nothing, including the splash, shadow and fade updates at the end.
        if(!this.isVisible())
        {
            return;
        }
        else
        {
            switch(mode)
            {
                case 1:
                    super.update(delta);
                    // setMode(1) restarts attackTimer, so each idle spell lasts at least the
                    // timer's duration before mode 2.
                    if(attackTimer.isExpired() && state != 8)
                    {
                        this.setMode(2);
                    }
                    break;
                case 2: 
                    // Mode 2 only runs the superclass update while the leap started by setMode(2)
                    // plays; resetState then moves it to mode 3.
                    super.update(delta);
                    break;
                case 3: 
                    // Mode 4 starts once the ready animation reaches its last frame.
                    if(this.isLastFrame())
                    {
                        this.setMode(4);
                    }
                    this.update();
                    break;
                case 4: 
                    if(this.explodeOnLanding)
                    {
                        this.updateExplosion();
                    }
                    
                    // configure(1, 1, 25) in setMode(4) starts the value at -25; over 25 steps
                    // (-24 ... 0) y drops by 300 in total and isAtStart switches to the fall.
                    this.motion.step(this);
                    if(this.motion.isAtStart())
                    {
                        this.setMode(5);
                    }
                    
                    if(!this.effectsLeft.isVisible() && this.getY() - this.getAnchorY() < GameState.getInstance().getRangeMin())
                    {
                        this.effectsLeft.spawn(this.getX() - this.getAnchorX() + (this.getWidth() >> 1), GameState.getInstance().getRangeMin());
                    }
                    this.update();
                    break;
                case 5: 	
                    if(this.explodeOnLanding)
                    {
                        this.updateExplosion();
                    }
                    
                    this.motion.step(this);
                    // The fall continues 1, 2, ... 24, raising y by the same 300, so isAtEnd
                    // (value == 25 - 1) fires with the boss back at its take-off y and 49 px
                    // further along x.
                    if(this.motion.isAtEnd())
                    {
                        if(this.pendingLeap)
                        {
                            // The exit leap keeps the current y and targets 240 + 2 * width or -2
                            // * width, chosen by caught.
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
                            this.pendingLeap = false;
                        }
                        
                        if(this.explodeOnLanding)
                        {
                            this.startExplosion();
                        }
                        
                        // setMode(1) installs the idle animation, so the hurt animation is applied
                        // after it to take effect.
                        this.setMode(1);
                        if(this.explodeOnLanding)
                        {
                            this.setAnimation(hurtImage, hurtFrames, 0, 75, 51, this.getAnchorX(), this.getAnchorY());
                        }
                    }
                    
                    // 50 is the fall frame height, so this places the landing splash once the
                    // bottom edge passes the range minimum.
                    if(!this.effectsRight.isVisible() && this.getY() - this.getAnchorY() + 50 > GameState.getInstance().getRangeMin())
                    {
                        this.effectsRight.spawn(this.getX() - this.getAnchorX() + (this.getWidth() >> 1), GameState.getInstance().getRangeMin());
                    }
                    
                    this.update();
            }
            
            this.effectsLeft.update();
            this.effectsRight.update();
            this.shadow.followTarget();
            this.updateFade();
            return;
        }
    }
    
    private void setMode(int newMode)
    {
        mode = newMode;
        switch(mode)
        {
            case 1:
                // Idle clears the arc, restarts attackTimer and uses the 75 by 51 idle frame.
                this.motion.reset();
                this.setAnimation(image3, frames, 0, 75, 51, this.getAnchorX(), this.getAnchorY());
                this.setAnimDelay(2);
                attackTimer.restart();
                this.setHitBox(22, 2, 30, 40);
                break;
            case 2:
                // Leaps horizontally to the player's current x at the boss's own y.
                this.startLeap(this.player.getX(), this.getY(), 9);
                break;
            case 3:
                this.setAnimation(this.imageReady, frameFlags, 0, 63, 50, this.getAnchorX(), this.getAnchorY());
                this.setAnimDelay(5);
                this.setHitBox(22, 3, 25, 30);
                break;
            case 4:
                this.setAnimation(this.imageJump, frameFlags, 0, 51, 85, this.getAnchorX(), this.getAnchorY());
                // 25 is a multiple of 1, as configure requires; see update for the resulting
                // 25-step rise.
                this.motion.configure(1, 1, 25);
                this.setHitBox(10, 10, 30, 40);
                break;
            case 5:
                this.setAnimation(this.imageFall, frameFlags, 0, 63, 50, this.getAnchorX(), this.getAnchorY());
                this.setHitBox(10, 10, 50, 40);
        }
    }
    
    public void resetMovement()
    {
        super.resetMovement();
        // During the ready animation resetMovement cancels the jump and returns to idle.
        if(mode == 3)
        {
            this.setMode(1);
        }
        
        if(mode == 4)
        {
            // Keeps the jump animation and hit box in place and queues the exit leap for the
            // landing.
            this.setAnimation(this.imageJump, frameFlags, 0, 51, 85, this.getAnchorX(), this.getAnchorY());
            this.setHitBox(10, 10, 30, 40);
            this.pendingLeap = true;
            // A full head also arms the landing explosion; nothing here clears the flag when the
            // head is not full.
            if(head.isFull())
            {
                this.explodeOnLanding = true;
            }
        }
        
        if(mode == 5)
        {
            this.setAnimation(this.imageFall, frameFlags, 0, 63, 50, this.getAnchorX(), this.getAnchorY());
            this.setHitBox(10, 10, 50, 40);
            this.pendingLeap = true;
            if(head.isFull())
            {
                this.explodeOnLanding = true;
            }
        }
    }
    
    protected void resetState()
    {
        // Only mode 2 and mode 1 react; in modes 3 to 5 the superclass resetState is skipped
        // entirely.
        if(mode == 2)
        {
            this.setMode(3);
        }
        else if(mode == 1)
        {
            super.resetState();
        }
    }
    
    public void paint(Graphics g, int offsetX, int offsetY)
    {
        super.paint(g, offsetX, offsetY);
        this.shadow.paint(g, offsetX, offsetY);
        this.effectsLeft.paint(g, offsetX, offsetY);
        this.effectsRight.paint(g, offsetX, offsetY);
    }
    
    public void paintOverlay(Graphics g, int offsetX, int offsetY)
    {
        super.paintOverlay(g, offsetX, offsetY);
        this.shadow.paint(g, offsetX, offsetY);
        this.effectsLeft.paint(g, offsetX, offsetY);
        this.effectsRight.paint(g, offsetX, offsetY);
    }
    
    /**
     * Layout after the superclass data: motion (16 bytes), left splash, right splash, shadow, mode
     * (4), pendingLeap byte, explodeOnLanding byte; load reads the same order.
     */
    public int save(byte[] b, int start)
    {
        int offset = super.save(b, start);
        offset = this.motion.saveState(b, offset);
        offset = this.effectsLeft.save(b, offset);
        offset = this.effectsRight.save(b, offset);
        offset = this.shadow.save(b, offset);
        System.arraycopy(ByteCodec.intToBytes(this.mode), 0, b, offset, 4);
        offset += 4;
        byte flag = 0;
        if(this.pendingLeap)
        {
            flag = 1;
        }
        
        b[offset] = flag;
        ++offset;
        flag = 0;
        if(this.explodeOnLanding)
        {
            flag = 1;
        }
        
        b[offset] = flag;
        ++offset;
        return offset;
    }
    
    public int load(byte[] b, int start)
    {
        int offset = super.load(b, start);
        offset = this.motion.loadState(b, offset);
        offset = this.effectsLeft.load(b, offset);
        offset = this.effectsRight.load(b, offset);
        offset = this.shadow.load(b, offset);
        this.mode = ByteCodec.bytesToInt(b, offset);
        offset += 4;
        if(b[offset] == 1)
        {
            this.pendingLeap = true;
        }
        else
        {
            this.pendingLeap = false;
        }
        
        ++offset;
        if(b[offset] == 1)
        {
            this.explodeOnLanding = true;
        }
        else
        {
            this.explodeOnLanding = false;
        }
        
        ++offset;
        // Restores animation and hit box for modes 3 to 5 without setMode, which would reset the
        // motion or restart the timer; modes 1 and 2 get nothing here.
        switch(this.mode)
        {
            case 3: 
                this.setAnimation(this.imageReady, frameFlags, 0, 63, 50, this.getAnchorX(), this.getAnchorY());
                this.setAnimDelay(5);
                this.setHitBox(22, 3, 25, 30);
                break;
            case 4: 
                this.setAnimation(this.imageJump, frameFlags, 0, 51, 85, this.getAnchorX(), this.getAnchorY());
                this.setHitBox(10, 10, 30, 40);
                break;
            case 5: 
                this.setAnimation(this.imageFall, frameFlags, 0, 63, 50, this.getAnchorX(), this.getAnchorY());
                this.setHitBox(10, 10, 50, 40);
        }
        
        return offset;
    }
    
    static
    {
        // One sequence shared by the ready, jump and fall animations.
        byte[] frames = new byte[3];
        frames[0] = 0;
        frames[1] = 1;
        frames[2] = 1;

        frameFlags = frames;
    }
}
