package unnamed;

/**
 * A one-axis ramp: the value starts at -max and rises by acc each step. Each step moves a sprite
 * by (speedX, value).
 */
public class Accelerator 
{
    protected int speedY;
    protected int accelerator;
    protected int maxValue;
    protected int speedX;
    
    public Accelerator()
    {
        this.configure(1, 1, 1);
    }
    
    public void configure(int speedX, int acc, int max)
    {
        // max must be a nonzero multiple of acc so that the value hits 0 and max - acc exactly.
        // For example (1, 1, 25) goes -25, ..., 0, ..., 24. A zero or non-multiple throws.
        if (max != 0 && acc != 0) 
        {
            if (max % acc != 0) 
            {
                throw new IllegalArgumentException(this.getClass() + " (maxv % accelerator) == 0 ");
            } 
            else 
            {
                this.speedX = speedX;
                this.accelerator = acc;
                this.speedY = -max;
                this.maxValue = max;
            }
        }
        else
            throw new IllegalArgumentException(this.getClass() + " maxv == 0 || accelerator == 0 ");
    }
    
    /**
     * After a reset, step no longer moves the sprite and isAtStart reports true.
     */
    public void reset()
    {
        speedX = 0;
        speedY = 0;
        accelerator = 0;
        maxValue = 0;
    }
    
    // Advances the value by the accelerator and moves the sprite by (speedX, value).
    public void step(Sprite s)
    {
        this.speedY += this.accelerator;
        s.move(this.speedX, this.speedY);
    }
    
    /**
     * True when the value is 0, the top of the ramp where upward motion stops.
     */
    public boolean isAtStart()
    {
        if(speedY == 0)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * For max 25 and acc 1, this is true at 24, which is 49 steps after configure.
     */
    public boolean isAtEnd() 
    {
        if(speedY == this.maxValue - this.accelerator)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Writes 16 bytes: speedY, accelerator, max, speedX. loadState reads them in the same order.
     */
    public int saveState(byte[] b, int offset)
    {
        System.arraycopy(ByteCodec.intToBytes(this.speedY), 0, b, offset, 4);
        offset += 4;
        System.arraycopy(ByteCodec.intToBytes(this.accelerator), 0, b, offset, 4);
        offset += 4;
        System.arraycopy(ByteCodec.intToBytes(maxValue), 0, b, offset, 4);
        offset += 4;
        System.arraycopy(ByteCodec.intToBytes(this.speedX), 0, b, offset, 4);
        offset += 4;
        return offset;
    }
    
    public int loadState(byte[] b, int offset)
    {
        this.speedY = ByteCodec.bytesToInt(b, offset);
        offset += 4;
        this.accelerator = ByteCodec.bytesToInt(b, offset);
        offset += 4;
        this.maxValue = ByteCodec.bytesToInt(b, offset);
        offset += 4;
        this.speedX = ByteCodec.bytesToInt(b, offset);
        offset += 4;
        return offset;
    }
}
