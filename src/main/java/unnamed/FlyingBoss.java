/*
 * Drives a boss through a numbered mode cycle: it idles, leaps off one side, leaps back toward the
 * player, makes a diagonal move, then follows an Accelerator arc that first lowers and then raises
 * y, and returns to idle either by exploding or by leaping off to the side. update dispatches on
 * mode each tick, while the inherited resetState and resetMovement hooks advance or alter the
 * cycle. setMode is the one place that swaps animation, hit box, motion settings and anchor for a
 * new mode. The splashes, effect sprite and shadow are updated and painted every tick whatever the
 * mode, and save and load write them after the superclass state in one fixed order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlyingBoss extends BossEnemy 
{
    /**
     * Arc used by modes 2 and 6; configured in setMode(2) and cleared in setMode(5). Its 16 bytes
     * are part of the save format.
     */
    private Accelerator motion = new Accelerator();
    private int mode;
    private static final byte[] idleFrames = new byte[2];
    private static final byte[] frameA = {1};
    private static final byte[] frameB = {2};
    private Image flyImage;
    private Angler player;
    /**
     * Target y of the leap toward the player; a static final set once when the class is
     * initialized, so it holds GameState's range minimum from that moment only.
     */
    private static final int goalY;
    private EffectSprite effects = new EffectSprite();
    private Splash trailLeft = new Splash();
    private Splash trailRight = new Splash();
    private StatusIndicator shadow = new StatusIndicator(this);
    /**
     * Set by resetMovement during modes 2, 6 and 7 when head is full; when mode 6 next passes
     * rangeMin + 50 it makes the boss explode and return to idle instead of leaping away.
     */
    private boolean enraged;
    
    public FlyingBoss(Angler angler)
    {
        super(0, null, 51, 27);
            
        if(this.flyImage == null)
        {
            this.flyImage = ImageLoader.loadImage("/boss/b2/fly");
        }
        
        this.hp = 3;
        this.speed = 6;
        this.player = angler;
        // Durations for the inherited timers; attackTimer gates startAttack, and all three timers
        // are restarted when the mode 5 leap ends.
        attackTimer.setDuration(10000L);
        shortTimer.setDuration(3600000L);
        // Starts idle; setMode also applies the matching animation, hit box and anchor.
        this.setMode(1);
    }
    
    public void onEnabledChanged(boolean enabled)
    {
        super.onEnabledChanged(enabled);
        // Any enable change sends the boss back to idle mode 1, dropping whatever attack was in
        // progress.
        this.setMode(1);
    }
    
    public void update(int delta)
    {
        // Modes as used below: 1 idle, 4 leap off-screen, 3 leap toward the player, 7 diagonal
        // move, 2 arc with y falling, 6 arc with y rising, 5 leap out after a calm descent.
        // Changes come from this switch and from resetState.
        switch(mode)
        {
            case 1:
                super.update(delta);
                // An attack is only considered while the superclass state is 2, and startAttack
                // further waits for attackTimer.
                if(state == 2)
                {
                    this.startAttack();
                }
                break;
            case 2: 
                // Each step adds 1 to the vertical value before moving; with speed 6 the value
                // runs -11, -10, ... 0 over 12 ticks, moving x by 5 a tick (60 in all) and
                // lowering y by 66, and reaching 0 switches to mode 6.
                this.motion.step(this);
                this.update();
                if(this.motion.isAtStart())
                {
                    this.setMode(6);
                }
                
                // Spawns the left splash once, when the top edge (y minus anchor) goes below
                // rangeMin; the isVisible check stops a respawn on every tick.
                if(!this.trailLeft.isVisible() && this.getY() - this.getAnchorY() < GameState.getInstance().getRangeMin())
                {
                    this.trailLeft.spawn(this.getX() - this.getAnchorX() + (this.getWidth() >> 1), GameState.getInstance().getRangeMin());
                }
                
                // Contact with the player only shows the effect at the boss position; this branch
                // changes no other state.
                if(this.collidesWith(this.player))
                {
                    this.effects.show(this.getX(), this.getY(), false);
                }
                
                this.updateExplosion();
                break;
            case 3:
                this.update();
                this.update();
                super.update(delta);
                break;
            case 4:
                this.update();
                this.update();
                super.update(delta);
                break;
            case 5:
                super.update(delta);
                break;
            case 6:
                // Continues the same arc: the value keeps rising past 0 (1, 2, 3, ...), so y grows
                // faster each tick until it passes rangeMin + 50.
                this.motion.step(this);
                this.update();
                if(this.getY() > GameState.getInstance().getRangeMin() + 50)
                {
                    // An enraged boss ends the arc with an explosion and goes straight to idle
                    // with the hurt image; otherwise mode 5 leaps it off to the side.
                    if(this.enraged)
                    {
                        this.startExplosion();
                        this.setMode(1);
                        this.setImage(hurtImage);
                    }
                    else
                    {
                        this.setMode(5);
                    }
                }
                
                // The right splash spawns once the bottom edge, y minus anchor plus 50 (the fly
                // frame height), passes rangeMin.
                if(!this.trailRight.isVisible() && this.getY() - this.getAnchorY() + 50 > GameState.getInstance().getRangeMin())
                {
                    this.trailRight.spawn(this.getX() - this.getAnchorX() + (this.getWidth() >> 1), GameState.getInstance().getRangeMin());
                }
                
                if(this.collidesWith(this.player))
                {
                    this.effects.show(this.getX(), this.getY(), false);
                }
                
                this.updateExplosion();
                break;
            case 7:
                // Moves speed on both axes each tick, x sign chosen by caught and y decreasing,
                // until the animation's last frame switches to mode 2.
                if(this.caught)
                {
                    this.move(speed, -speed);
                }
                else
                {
                    this.move(-speed, -speed);
                }
                this.update();
                if(this.isLastFrame())
                {
                    this.setMode(2);
                }
                break;  
        }    
        
        // Run in every mode so splashes and effects already spawned keep animating after the mode
        // changes.
        this.effects.update();
        this.trailLeft.update();
        this.trailRight.update();
        this.shadow.followTarget();
        this.updateFade();
    }
    
    public void resetMovement()
    {
        super.resetMovement();
        // Only modes 2, 6 and 7 can set enraged; in the others this override adds nothing to the
        // superclass call.
        if((mode == 2 || mode == 6 || mode == 7) && this.head.isFull())
        {
            this.enraged = true;
        }
    }
    
    protected void playHurtAnim()
    {
        // Outside modes 2, 6 and 7 the superclass hurt animation runs; in those modes the call
        // does nothing, leaving the fly animation from setMode in place.
        if(mode != 2 && mode != 6 && mode != 7)
        {
            super.playHurtAnim();
            return;
        }
    }
    
    private void startAttack()
    {
        if(attackTimer.isExpired())
        {
            // randomBelow(2) picks a side: 1 targets x = 240 + 2 * width, the other -2 * width; if
            // getWidth returns 51 that is 342 or -102.
            int side = GameScreen.randomBelow(2);
            int leapX = 0;
            int leapY = GameState.getInstance().getRangeMin() + 50;
            if(side == 1)
            {
                leapX = 240 + this.getWidth() * 2;
            }
            else
            {
                leapX = -(this.getWidth() * 2);
            }
            
            this.startLeap(leapX, leapY, 9);
            // Mode 4 lasts until resetState is next called, which starts the leap at the player.
            this.setMode(4);
        }
    }
    
    protected void resetState()
    {
        super.resetState();
        // resetState chains the leaps: 4 goes to 3 with a new leap at the player, 3 goes to 7, and
        // 5 returns to idle after restarting the timers.
        if(mode == 4)
        {
            this.setMode(3);
            int side = GameScreen.randomBelow(2);
            int leapX = 0;
            if(side == 1)
            {
                // Side 1 aims at the player's x; the other side aims at the player's right edge, x
                // minus anchor plus width.
                leapX = this.player.getX();
            }
            else
            {
                leapX = this.player.getX() - this.player.getAnchorX() + this.player.getWidth();
            }
            
            this.startLeap(leapX, goalY, 9);
        }
        else if(mode == 3)
        {
            this.setMode(7);
        }
        else if(mode == 5)
        {
            attackTimer.restart();
            shortTimer.restart();
            longTimer.restart();
            this.setMode(1);
        }
    }
    
    private void setMode(int newMode)
    {
        mode = newMode;
        switch(mode)
        {
            case 1: 
                this.setAnimation(image3, frames, 0, 51, 27, 0, 0);
                this.setHitBox(7, 7, 35, 16);
                this.setAnimDelay(4);
                break;
            case 2: 
                this.setAnimation(this.flyImage, frameA, 0, 50, 50, 0, 0);
                if(caught) 
                {
                    this.setHitBox(20, 5, 25, 25);
                    // max = speed * 2 is a multiple of acc = 1, so configure accepts it, but speed
                    // must stay nonzero or configure throws for max == 0; the sign of the
                    // horizontal speed follows caught.
                    this.motion.configure(speed - 1, 1, speed * 2);
                }
                else
                {
                    this.setHitBox(5, 5, 25, 25);
                    this.motion.configure(-(speed - 1), 1, speed * 2);
                }
                
                this.walk();
                this.setAnimDelay(3);
                break;
            case 3: 
                this.setAnimation(image3, frames, 0, 51, 27, 0, 0);
                this.setAnimDelay(4);
                break;
            case 4: 
                this.setAnimation(image3, frames, 0, 51, 27, 0, 0);
                break;
            case 5: 
                this.setAnimation(image3, frames, 0, 51, 27, 0, 0);
                this.setHitBox(7, 7, 35, 16);
                // Clears the arc; mode 2 configures it again before it is stepped.
                this.motion.reset();
                int leapX;
                if(this.caught) 
                {
                    // 342 is 240 + 102 and -102 is its mirror, twice the 51-px frame width passed
                    // to setAnimation above, matching startAttack's targets for that width.
                    leapX = 342;
                }
                else
                {
                    leapX = -102;
                }
                
                this.startLeap(leapX, GameState.getInstance().getRangeMax() - 27, 9);
                break;
            case 6: 
                this.setAnimation(this.flyImage, frameB, 0, 50, 50, 0, 0);
                this.setAnimDelay(3);
                if(caught) 
                {
                    this.setHitBox(25, 30, 15, 15);
                }
                else
                {
                    this.setHitBox(10, 30, 15, 15);
                }
                break;
            case 7: 	
                this.setAnimation(this.flyImage, idleFrames, 0, 50, 50, 0, 0);
                this.setAnimDelay(4);
                break;
        }
            
        // Runs after the switch so getWidth and getHeight are read with the new animation set; the
        // anchor sits at mid-height, on the right edge when caught and on the left edge otherwise.
        if(caught) 
        {
            this.setTransform(2);
            this.setAnchor(this.getWidth(), this.getHeight() >> 1);
        } 
        else 
        {
            this.setTransform(0);
            this.setAnchor(0, this.getHeight() >> 1);
        }
    }
    
    public void paint(Graphics g, int offsetX, int offsetY)
    {
        super.paint(g, offsetX, offsetY);
        // Effects, splashes and shadow are drawn after the boss, so they are painted over it.
        this.effects.paint(g, offsetX, offsetY);
        this.trailLeft.paint(g, offsetX, offsetY);
        this.trailRight.paint(g, offsetX, offsetY);
        this.shadow.paint(g, offsetX, offsetY);
    }
    
    public void paintOverlay(Graphics g, int offsetX, int offsetY)
    {
        super.paintOverlay(g, offsetX, offsetY);
        this.effects.paint(g, offsetX, offsetY);
        this.trailLeft.paint(g, offsetX, offsetY);
        this.trailRight.paint(g, offsetX, offsetY);
        this.shadow.paint(g, offsetX, offsetY);
    }
    
    /**
     * Layout after the superclass data: mode (4 bytes), motion (16), effects, shadow, left splash,
     * right splash, then one enraged byte; load reads the same order.
     */
    public int save(byte[] b, int offset)
    {
        offset = super.save(b, offset);
        System.arraycopy(ByteCodec.intToBytes(this.mode), 0, b, offset, 4);
        offset += 4;
        offset = this.motion.saveState(b, offset);
        offset = this.effects.save(b, offset);
        offset = this.shadow.save(b, offset);
        offset = this.trailLeft.save(b, offset);
        offset = this.trailRight.save(b, offset);
        byte flag = 0;
        if(this.enraged)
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
        // Captured before the switch below, whose setAnimation calls are given frame 0, and put
        // back at the end.
        int frame = this.getFrame();
        this.mode = ByteCodec.bytesToInt(b, offset);
        offset += 4;
        offset = this.motion.loadState(b, offset);
        offset = this.effects.load(b, offset);
        offset = this.shadow.load(b, offset);
        offset = this.trailLeft.load(b, offset);
        offset = this.trailRight.load(b, offset);
        if(b[offset] == 1)
        {
            this.enraged = true;
        }
        else
        {
            this.enraged = false;
        }
        
        ++offset;
        // Rebuilds animation and hit box directly instead of calling setMode, which would
        // reconfigure motion or start a leap and overwrite the loaded state; modes 1, 3 and 4 get
        // no animation here.
        switch(this.mode)
        {
            case 2: 
                this.setAnimation(this.flyImage, frameA, 0, 50, 50, 0, 0);
                if(this.caught)
                {
                    this.setHitBox(20, 5, 25, 25);
                }
                else
                {
                    this.setHitBox(5, 5, 25, 25);
                }
                
                this.setAnimDelay(3);
                break;
            case 5: 
                this.setAnimation(image3, frames, 0, 51, 27, 0, 0);
                this.setHitBox(7, 7, 35, 16);
                break;
            case 6: 
                this.setAnimation(this.flyImage, frameB, 0, 50, 50, 0, 0);
                this.setAnimDelay(3);
                if(this.caught) 
                {
                    this.setHitBox(25, 30, 15, 15);
                }
                else
                {
                    this.setHitBox(10, 30, 15, 15);
                }
                break;
            case 7: 	
                this.setAnimation(this.flyImage, idleFrames, 0, 50, 50, 0, 0);
                this.setAnimDelay(4);
                break;
        }
            
        if(this.caught) 
        {
            this.setTransform(2);
            this.setAnchor(this.getWidth(), this.getHeight() >> 1);
        } 
        else 
        {
            this.setTransform(0);
            this.setAnchor(0, this.getHeight() >> 1);
        }
        
        this.setFrame(frame);
        return offset;
    }
    
    static
    {
        goalY = GameState.getInstance().getRangeMin() + 30;
    }
}
