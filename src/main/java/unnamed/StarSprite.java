/*
 * An animated two-frame star that updateAndFollow centres above its target sprite, 3 pixels over
 * the target's top.
 */
package unnamed;

public class StarSprite extends Sprite {
    private Sprite target;

    public StarSprite(Sprite target) {
        super(0, ImageLoader.loadImage("/star"), 23, 23);
        setFrames(new byte[]{0, 1});
        setAnchor(11, 23);
        setAnimDelay(6);
        this.target = target;
    }

    public void updateAndFollow() {
        update();
        setPosition(target.getX() + (target.getWidth() >> 1), target.getY() - 3);
    }
}
