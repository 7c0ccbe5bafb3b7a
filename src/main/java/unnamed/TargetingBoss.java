/*
 * Drives a boss that, once its attack timer runs out, picks a random attackable player, leaps
 * off-screen at the largest player y plus 18, and then leaps at that player. Phase 1 is idle, 3
 * the off-screen leap and 2 the leap at the target; resetState advances the phases each time it is
 * called. A hit shows an effect at the target and sets the target's state to 5. The target is
 * saved by serial so load can find it again in the players array.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TargetingBoss extends BossEnemy 
{
    private int phase;
    /**
     * Candidates for pickTarget and the lookup for load; it must be non-empty, since pickTarget
     * indexes it directly.
     */
    private Player[] targets;
    private Player target;
    private EffectSprite effects = new EffectSprite();
    
    public TargetingBoss(FishingRod rod, Player[] players)
    {
        super(0, null, 77, 26);
        hp = 3;
        speed = 6;
        this.targets = players;
        this.phase = 1;
        attackTimer.setDuration(3000L);
        shortTimer.setDuration(3600000L);
    }
    
    public void onEnabledChanged(boolean enabled)
    {
        super.onEnabledChanged(enabled);
        // The hit box is set here rather than in the constructor, so it is applied again on each
        // enable change.
        this.setHitBox(8, 8, 65, 12);
    }
    
    public void update(int delta)
    {
        switch(this.phase)
        {
            case 1:
                super.update(delta);
                if(state == 2)
                {
                    this.tryAttack();
                }
                break;
            case 2:
                this.update();
                super.update(delta);
                break;
            case 3:
                this.update();
                super.update(delta);
            default:
                break;
        }
        this.effects.update();
        this.updateFade();
    }
    
    public void paint(Graphics g, int offsetX, int offsetY)
    {
        super.paint(g, offsetX, offsetY);
        this.effects.paint(g, offsetX, offsetY);
    }
    
    public void paintOverlay(Graphics g, int offsetX, int offsetY)
    {
        super.paintOverlay(g, offsetX, offsetY);
        this.effects.paint(g, offsetX, offsetY);
    }
    
    protected void resetState()
    {
        super.resetState();
        if(this.phase == 2)
        {
            longTimer.restart();
            shortTimer.restart();
            // A hit ends the attack: the target only gets state 5 if canAttack still holds, and
            // attackTimer restarts so the next attack waits a full period.
            if(this.collidesWith(this.target))
            {
                this.effects.show(this.target.getX(), this.target.getY(), true);
                this.setState(2);
                this.phase = 1;
                if(this.target.canAttack())
                {
                    this.target.setState(5);
                }
                attackTimer.restart();
            }
            else
            {
                // A miss goes straight into another tryAttack, which picks a new target if
                // attackTimer is still expired.
                this.tryAttack();
            }
        }
        else if(this.phase == 3)
        {
            // The target is checked again after the off-screen leap; its bottom edge (y minus
            // anchor plus height) becomes the landing y.
            if(this.target.canAttack())
            {
                this.startLeap(this.target.getX(), this.target.getY() - this.target.getAnchorY() + this.target.getHeight(), 9);
                this.phase = 2;
            }
            else
            {
                this.setState(2);
                this.phase = 1;
                attackTimer.restart();
                longTimer.restart();
            }
        }
    }
    
    // Random player that can be attacked and is not the current target, or null.
    private Player pickTarget()
    {
        Player chosen = null;
        int index = GameScreen.randomInRange(0, this.targets.length - 1);
        Player candidate = this.targets[index];
        // Only one index is drawn; if that player cannot be attacked or is already the target, the
        // method returns null rather than trying another.
        if(candidate.canAttack() && this.target != candidate)
        {
            return candidate;
        }
        else
        {
            return null;
        }
    }
    
    private void tryAttack()
    {
        if(attackTimer.isExpired())
        {
            Player picked = null;
            picked = this.pickTarget();
            if(picked == null)
            {
                this.setState(2);
                this.phase = 1;
                attackTimer.restart();
            }
            else
            {
                this.target = picked;
                int lowestY = 0;
                int playerY = 0;
                
                // Finds the largest y among all players, not only the target; starting from 0
                // gives 0 when every y is 0 or less. With players at y 120 and 150 the leap goes
                // to y 168.
                for(int i = this.targets.length - 1; i >= 0; --i)
                {
                    playerY = this.targets[i].getY();
                    if(playerY > lowestY)
                    {
                        lowestY = playerY;
                    }
                }
                
                int leapX = 0;
                int leapY = lowestY + 18;
                if(caught)
                {
                    leapX = 240 + this.getWidth() * 2;
                }
                else
                {
                    leapX = -(this.getWidth() * 2);
                }
                
                this.startLeap(leapX, leapY, 9);
                this.phase = 3;
            }
        }
    }
    
    public int save(byte[] b, int offset)
    {
        offset = super.save(b, offset);
        offset = this.effects.save(b, offset);
        System.arraycopy(ByteCodec.intToBytes(this.phase), 0, b, offset, 4);
        offset += 4;
        // -1 marks that there is no target.
        int serial = -1;
        if(this.target != null)
        {
            serial = this.target.getSerial();
        }
        
        System.arraycopy(ByteCodec.intToBytes(serial), 0, b, offset, 4);
        offset += 4;
        return offset;
    }
    
    public int load(byte[] b, int start)
    {
        int offset = super.load(b, start);
        offset = this.effects.load(b, offset);
        this.phase = ByteCodec.bytesToInt(b, offset);
        offset += 4;
        int serial = ByteCodec.bytesToInt(b, offset);
        offset += 4;
        
        // If no player has the saved serial, -1 included, target keeps the value it had before
        // load.
        for(int i = 0; i < this.targets.length; ++i)
        {
            if(this.targets[i].getSerial() == serial)
            {
                this.target = this.targets[i];
                break;
            }
        }
        
        return offset;
    }
}
