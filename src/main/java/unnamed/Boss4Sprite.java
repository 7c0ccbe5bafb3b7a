/*
 * Runs a boss that moves under the superclass until attackTimer expires while it is on screen and
 * not exploding, then stays in place striking a wall. In the strike substate, each completed hit
 * cycle raises a TYPE_2 drop through the controller, shows a burst and vibrates. When the count
 * reaches four, startMoving returns it to movement with a fresh cooldown. startMoving sets the
 * moving animation, hit box and delay, and resetMovement uses it to cut a strike short.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Boss that strikes the wall four times per attack after its cooldown. substate is 1 while moving
 * and 5 while hitting.
 */
public class Boss4Sprite extends BossEnemy {

    // substate
    private int substate;

    private Image hitWallImage = ImageLoader.loadImage("/boss/b4/hitwall");

    private static final byte[] hitFrames = new byte[] {
        0, 1, 1
    };

    private EffectSprite burst = new EffectSprite();
    // number of wall hits in the current attack
    public int hits;
    /**
     * Counts update calls since the last hit; a hit needs at least 10 of them and the last
     * animation frame.
     */
    private int strikeTicks;

    public Boss4Sprite() {
        super(0, null, 72, 42);
        startMoving();
        // The cooldown is restarted after startMoving, so the first wall strike waits a full
        // period.
        attackTimer.restart();

        frames = new byte[] {
            0, 1, 2, 3
        };
        alternateFrames = new byte[] {
            4, 4
        };
    }


    public void onEnabledChanged(boolean enabled) {
        super.onEnabledChanged(enabled);
        if (caught) {
            // The 35-wide box sits at x 37 when caught, so 37 plus 35 reaches the end of the
            // 72-pixel frame, and at 0 otherwise.
            setHitBox(37, 10, 35, 15);
        } else {
            setHitBox(0, 10, 35, 15);
        }
    }

    protected void turn() {
        super.turn();
        if (caught) {
            setHitBox(37, 10, 35, 15);
        } else {
            setHitBox(0, 10, 35, 15);
        }
    }

    public void update(int dt) {
        switch (substate) {
        case 1:
            // The frame that starts a strike does not call super.update, so the boss does not move
            // on it.
            if (attackTimer.isExpired() &&
                    isOnScreen() &&
                    !isExploding()) {
                substate = 5;
                setAnimation(hitWallImage, hitFrames, 0, 72, 42,
                             getAnchorX(), getAnchorY());
                setAnimDelay(5);

                if (caught) {
                    setTransform(2);
                } else {
                    setTransform(0);
                }
            }
            else {
                super.update(dt);
            }
            break;

        case 5:
            update();

            ++strikeTicks;
            if (strikeTicks >= 10 &&
                    isLastFrame()) {
                strikeTicks = 0;
                hits++;

                // four hits per attack
                if (hits >= 4) {
                    hits = 0;

                    attackTimer.restart();
                    startMoving();
                }
                else {
                    // show hit effect
                    if (caught) {
                        // The burst x is offset from getX() by the anchor, plus the width when not
                        // caught.
                        burst.show(getX() - getAnchorX(), getY(), true);
                    } else {
                        burst.show(getX() - getAnchorX() + getWidth(), getY(), true);
                    }

                    actorState.setValue(Drop.TYPE_2);
                    controller.onDrop(actorState);
                    GuiManager.getInstance().vibrate(10);
                }
            }
            break;

        default:
        }

        burst.update();
        updateFade();
    }

    public void resetMovement() {
        super.resetMovement();

        // Only an interrupted strike is reset; with head full, the hurt animation replaces the one
        // startMoving just set.
        if (substate == 5) {
            strikeTicks = 0;
            hits = 0;
            attackTimer.restart();
            startMoving();

            if (head.isFull()) {
                setAnimation(hurtImage, hurtFrames, 0, 72, 42,
                             getAnchorX(), getAnchorY());
            }
        }
    }

    protected void startMoving() {
        substate = 1;

        if (caught) {
            setAnimation(image3, frames, 0, 72, 42,
                         getAnchorX(), getAnchorY());
            setTransform(2);
        } else {
            setAnimation(image3, frames, 0, 72, 42,
                         getAnchorX(), getAnchorY());
            setTransform(0);
        }

        if (caught) {
            setHitBox(37, 10, 35, 15);
        } else {
            setHitBox(0, 10, 35, 15);
        }

        setAnimDelay(4);
    }

    public void paint(Graphics g, int xofs, int yofs) {
        super.paint(g, xofs, yofs);
        burst.paint( g, xofs, yofs);
    }

    public void paintOverlay(Graphics g, int xofs, int yofs) {
        super.paintOverlay(g, xofs, yofs);
        burst.paint(	g,
                        xofs,
                        yofs);
    }

    /**
     * The layout after the superclass data is substate and hits as 4 bytes each, then burst.
     */
    public int save(byte[] data, int pos) {
        pos = super.save(data, pos);
        System.arraycopy(ByteCodec.intToBytes(substate), 0, data, pos, 4);
        pos += 4;
        // strikeTicks is not saved, so a loaded game restarts the count toward the next strike.
        System.arraycopy(ByteCodec.intToBytes(hits), 0, data, pos, 4);
        pos += 4;
        pos =  burst.save(data, pos);
        return pos;
    }

    public int load(byte[] data, int pos) {
        pos = super.load(data, pos);
        substate = ByteCodec.bytesToInt(data, pos);
        pos += 4;
        hits = ByteCodec.bytesToInt(data, pos);
        pos += 4;
        pos =  burst.load(data, pos);
        // A strike restored from a save restarts its animation at frame 0.
        if (substate == 5) {
            setAnimation(hitWallImage, hitFrames, 0, 72, 42,
                         getAnchorX(), getAnchorY());
            setAnimDelay(5);
        }

        return pos;
    }
}
