/*
 * A 10x10 sprite cut from the stone image that shows one fixed frame picked by its type; a type
 * outside 0 to 3 throws IllegalArgumentException.
 */
package unnamed;

public class Brick extends Sprite {
    private final static byte[] frameSequence = new byte[] {
            0, 1, 2, 3
    };

    public Brick(int type) {
        super(0, ImageCache.getStoneImage(), 0xa, 0xa);
        setFrames(frameSequence);
        setHitBox(1, 1, 8, 8);
        if (type < 0 || type > 3)
            throw new IllegalArgumentException((new StringBuffer())
                    .append(getClass().getName()).append(" type < 0 || type > 3 ").toString());
        else
            setFrame(type);
    }
}
