/*
 * Runs a boss that idles until cycleTimer expires, then leaps off one edge, drops to the range
 * minimum and walks back across. resetState moves it from one step to the next. update ends the
 * walk either at x 120, leaping into the water, or when head is full, leaping to a low point where
 * the next resetState starts the explosion. setSubstate applies each step's animation, anchor and
 * leap, and load re-applies the animated ones after a save.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Boss that cycles through substates 1 to 6: idle until cycleTimer expires, then leap
 * off-screen, drop to the range minimum, attack across, leap into the water, and finally explode.
 */
public class Boss6AttackSprite extends BossEnemy {

    /**
     * Used only for the contact check during the attack run.
     */
    private Angler target;

    // substate
    private int substate;
    private EffectSprite burst = new EffectSprite();

    private static final byte[] animFrames = new byte[] {
        0, 1, 2
    };

    private Image attackImage;

    /**
     * cycleTimer controls how often the attack cycle starts; it is restarted with a 10000 ms period in
     * the constructor and reset again after each leap into the water.
     */
    private Timer cycleTimer = TimerFactory.getInstance().createTimer(5000);

    public Boss6AttackSprite(Angler target) {
        super(0, null, 61, 38);
        attackImage = ImageLoader.loadImage("/boss/b6/attack");
        this.target = target;
        moveSpeed = 6;
        setAnchor(getAnchorX(), 5);
        // setSubstate(1) runs before frames is assigned below, so the first idle animation
        // uses whatever frames the superclass constructor left in place.
        setSubstate(1);
        cycleTimer.start(10000L);
        cycleTimer.restart();
        frames = new byte[] {
            0, 1
        };
        // shortTimer is given an hour-long period, so in practice it never ends this boss's life.
        shortTimer.start(3600000L);
    }

    public void onEnabledChanged(boolean enabled) {
        super.onEnabledChanged(enabled);
        if (caught) {
            setHitBox(14, 7, 40, 20);
        } else {
            setHitBox(7, 7, 40, 20);
        }
    }

    protected void turn() {
        super.turn();
        if (caught) {
            setHitBox(14, 7, 40, 20);
        } else {
            setHitBox(7, 7, 40, 20);
        }
    }

    public void update(int dt) {
        switch (substate) {
        case 1:
            super.update(dt);
            if (cycleTimer.isExpired()
                    // not exploding
                    && state != 8) {
                setSubstate(3);
            }
            break;

        case 2:
            // In the attack run, the sprite moves with update()/walk(), not super.update(dt), so
            // only the checks below can end this substate.
            update();
            walk();
            // The run ends at x 120: beyond it when caught, below it otherwise.
            if (caught) {
                if (getX() > 120) {
                    setSubstate(5);
                }
            } else {
                if (getX() < 120) {
                    setSubstate(5);
                }
            }
            // When not visible and touching the target, the burst appears at the boss's own
            // position.
            if (!isVisible()) {
                if (collidesWith(target)) {
                    burst.show(getX(), getY(), true);
                }
            }
            // Checked after the x test, so a full head wins even on the frame that also reached x
            // 120, replacing the water leap with the explosion leap.
            if (head.isFull()) {
                setSubstate(6);
            }
            break;

        case 3:
            super.update(dt);
            break;

        case 4:
            super.update(dt);
            break;
            
        case 5:
            super.update(dt);
            break;

        case 6:
            super.update(dt);
            break;

        default:
        }

        // The effect and updateFade run every frame whatever the substate, so a burst already on
        // screen finishes its animation.
        burst.update();
        updateFade();
    }

    public void resetMovement() {
        super.resetMovement();
        // An exploding boss keeps whatever movement the superclass left.
        if (state == 8) {
            return;
        }
        // Interrupting the water leap restarts it toward the same point, with the hurt image at
        // frame 0 replacing the attack animation.
        if (substate == 5) {
            setSubstate(5);

            setAnimation(hurtImage, hurtFrames, 0, 61, 38,
                         getAnchorX(), getAnchorY());

            if (caught) {
                setTransform(2);
                startLeap(301, 160, 9);
            } else {
                setTransform(0);
                startLeap(-61, 160, 9);
            }

            setAnimDelay(4);
        }
    }

    /**
     * Anchor x is the full width 61 when caught and 0 otherwise; anchor y 19 is half the 38-pixel
     * height.
     */
    private void setSubstate(int type) {
        substate = type;
        switch (substate) {
        case 1:
            if (caught) {
                setAnimation(image3, frames, 0, 61, 38,
                             61, 19);
            } else {
                setAnimation(image3, frames, 0, 61, 38,
                             0, 19);
            }
            setFrames(frames);
            setAnimDelay(3);
            break;

        case 2:
            if (caught) {
                setAnimation(attackImage, animFrames, 0, 61, 38,
                             61, 19);
            } else {
                setAnimation(attackImage, animFrames, 0, 61, 38,
                             0, 19);
            }
            setFrames(animFrames);
            setAnimDelay(1);
            break;

        case 3:
            // Leaving for the attack, caught sends the boss to x -122 and otherwise to 362, each
            // two widths (122) past 0 or 240, at the same y.
            if (caught) {
                setAnimation(image3, frames, 0, 61, 38,
                             61, 19);
                startLeap(-122, getY(), 9);
            } else {
                setAnimation(image3, frames, 0, 61, 38,
                             0, 19);
                startLeap(362, getY(), 9);
            }
            setFrames(frames);
            setAnimDelay(3);
            break;

        case 4:
            if (caught) {
                // The drop to the range minimum keeps the current animation and sets only the
                // delay.
                startLeap(240, GameState.getInstance().getRangeMin(), 9);
            } else {
                startLeap(0, GameState.getInstance().getRangeMin(), 9);
            }
            setAnimDelay(3);
            break;

        case 5:
            if (caught) {
                // The water leap keeps the current frame index while swapping to the attack image.
                setAnimation(attackImage, animFrames, getFrame(), 61, 38,
                             61, 19);
            } else {
                setAnimation(attackImage, animFrames, getFrame(), 61, 38,
                             0, 19);
            }

            // leaping to water
            if (caught) {
                // 301 and -61 are one width past 240 and 0, at y 160.
                startLeap(301, 160, 9);
            } else {
                startLeap(-61, 160, 9);
            }
            setAnimDelay(1);
            break;

        case 6:
            // Substate 6 only starts a leap to x 240 or 0 at y 160; the animation stays as it was.
            if (caught) {
                startLeap(240, 160, 9);
            } else {
                startLeap(0, 160, 9);
            }
            break;

        default:
        }
    }

    /**
     * Steps run 3 to 4 to 2. Substate 5 returns to idle with a fresh cycle, and 6 explodes and
     * also returns to idle. Substates 1 and 2 fall through to the superclass.
     */
    protected void resetState() {
        if (substate == 3) {
            setSubstate(4);
        } else
            if (substate == 4) {
                setSubstate(2);
            } else if (substate == 5) {
                // reset timer so it doesnt attack again yet
                cycleTimer.restart();
                setSubstate(1);
            } else if (substate == 6) {
                startExplosion();
                setSubstate(1);
            } else {
                super.resetState();
            }
    }

    /**
     * Each bubble is updated on every call. One that is finished or off screen is moved one width
     * to the side of getX() chosen by caught, at the boss's y, with speed 3.
     */
    public void updateBullets() {
        for (int i = 0; i < bullets.length; i++) {
            Bubble b = bullets[i];
            b.update();
            if (b.isFinished() || b.isOffscreen()) {
                int vx, vy;
                int bx, by;
                int y = getY();
                int bubblesize = getHeight();

                b.setSpeed(3);
                if (caught) {
                    bx = getX() - getWidth();
                    by = y;
                } else {
                    bx = getX() + getWidth();
                    by = y;
                }
                // With y 160 and height 38, the range passed is (122, 46).
                vx = y - bubblesize;
                vy = y - bubblesize * 3;
                b.setPosition(bx, by);
                b.setRange(vx, vy);
            }
        }
    }

    public void paint(Graphics g, int xofs, int yofs) {
        super.paint(g, xofs, yofs);
        burst.paint(g, xofs, yofs);
    }

    public void paintOverlay(Graphics g, int xofs, int yofs) {
        super.paintOverlay(g, xofs, yofs);
        burst.paint(g, xofs, yofs);
    }

    /**
     * The save layout is superclass data, then burst, then substate as 4 bytes; load must read the
     * fields in this same order.
     */
    public int save(byte[] data, int pos) {
        pos = super.save(data, pos);

        pos =  burst.save(data, pos);

        System.arraycopy(ByteCodec.intToBytes(substate), 0, data, pos, 4);
        pos += 4;

        return pos;
    }

    public int load(byte[] data, int pos) {
        pos = super.load(data, pos);

        pos =  burst.load(data, pos);

        substate = ByteCodec.bytesToInt(data, pos);
        pos += 4;

        // Substates 1, 4 and 6 keep the animation left by super.load; 2, 3 and 5 regain theirs
        // with the saved frame index.
        switch (substate) {
        case 2:
            if (caught) {
                setAnimation(attackImage, animFrames, getFrame(), 61, 38,
                             61, 19);
            } else {
                setAnimation(attackImage, animFrames, getFrame(), 61, 38,
                             0, 19);
            }
            setAnimDelay(1);
            break;

        case 3:
            if (caught) {
                setAnimation(image3, frames, getFrame(), 61, 38,
                             61, 19);
            } else {
                setAnimation(image3, frames, getFrame(), 61, 38,
                             0, 19);
            }
            setAnimDelay(3);
            break;

        case 5:
            if (caught) {
                setAnimation(attackImage, animFrames, getFrame(), 61, 38,
                             61, 19);
            } else {
                setAnimation(attackImage, animFrames, getFrame(), 61, 38,
                             0, 19);
            }
            setAnimDelay(1);
            break;
        }

        return pos;
    }
}
