/*
 * Runs a boss that stays hidden until tryAttack, called with an Angler once attackTimer has
 * expired, places it one width beyond a random edge at a random depth. update walks it across the
 * screen. Past the far edge it flips caught, moves to the range minimum and walks back until x
 * 120, then leaps out. The resetState that follows hides it, clears dashing and restarts the
 * cooldown. While visible, touching the target shows a burst. create builds the boss only on level
 * 6 outside the last sub-stage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Boss that runs along a path at a random depth, then comes up at the range minimum and attacks
 * across the screen. substate is 1 (path), 2 (attack run), 3 (leap out) and 0 (hidden).
 */
public class Boss6Sprite extends BossEnemy {

    private static final byte[] hitFrames = new byte[] {
        0, 1, 2
    };

    private Image attackImage;

    private EffectSprite burst = new EffectSprite();

    private Angler target;
    /**
     * Set while an attack is under way; tryAttack refuses to start another until resetState clears
     * it.
     */
    private boolean dashing;
    private int substate;

    private Boss6Sprite() {
        super(16, null, 61, 38);

        // Hidden at creation, so update runs only effects until tryAttack makes it visible.
        setVisible(false);

        moveSpeed = 6;

        setAnchor(getAnchorX(), 5);

        onEnabledChanged(true);

        // This period is what tryAttack waits for and what resetState restarts after each attack.
        attackTimer.start(20000L);
    }

    protected void initAnimation() {
        image3 = ImageLoader.loadImage("/boss/b6/normal");
        hurtImage = ImageLoader.loadImage("/boss/b6/hurt");
        attackImage = ImageLoader.loadImage("/boss/b6/attack");

        hurtFrames = new byte[] {
            0
        };
        frames = new byte[] {
            0, 1
        };
        alternateFrames = new byte[] {
            3, 3
        };
    }

    public void onEnabledChanged(boolean enabled) {
        super.onEnabledChanged(enabled);
        if (caught) {
            // The 40-wide box sits 14 in when caught and 7 in otherwise, so 7 plus 40 plus 14
            // spans the 61-pixel frame either way.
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

    protected void createParts() {}

    public void update(int dt) {
        if (isVisible()) {
            switch (substate) {
            case 1:
                update();
                walk();

                // transition points are at screen limits
                if (caught) {
                    // caught is flipped before setSubstate(2), so the attack animation and hit box
                    // are chosen for the new direction.
                    if (getX() > 301) {
                        caught = false;
                        setSubstate(2);
                        // Only y changes here; x stays just past the edge it crossed, 301 or -61,
                        // so the return run starts from beyond that edge.
                        setPosition(getX(), GameState.getInstance().getRangeMin());
                    }
                } else {
                    if (getX() < -61) {
                        caught = true;
                        setSubstate(2);
                        setPosition(getX(), GameState.getInstance().getRangeMin());
                    }
                }

                break;

            case 2:
                update();
                walk();

                // As in the path run, the turn point is x 120: above it when caught, below it
                // otherwise.
                if (caught) {
                    if (getX() > 120) {
                        setSubstate(3);
                    }
                } else {
                    if (getX() < 120) {
                        setSubstate(3);
                    }
                }

                break;

            case 3:
                super.update(dt);
                break;

            default:
            }

            // check for collision with target
            if (target != null) {
                // A burst is not restarted while one is showing. It appears at the target's x,
                // shifted by the target's width when not caught, and at the boss's y.
                if (collidesWith(target) &&
                        !burst.isVisible()) {

                    if (caught) {
                        burst.show(target.getX()
                                      - target.getAnchorX(),
                                      getY(), true);
                    } else {
                        burst.show(target.getX()
                                      - target.getAnchorX() +
                                      target.getWidth(),
                                      getY(), true);
                    }
                }
            }
        }


        // Effects, bullets and fade run even while hidden.
        burst.update();
        updateBullets();
        updateFade();
    }

    public void paint(Graphics g, int xofs, int yofs) {
        super.paint(g, xofs, yofs);
        burst.paint( g, xofs, yofs);
        drawBullets(	g,
                        xofs,
                        yofs);
    }

    public void paintOverlay(Graphics g, int xofs, int yofs) {
        super.paintOverlay(g, xofs, yofs);
        burst.paint(	g,
                        xofs,
                        yofs);
        drawBullets(	g,
                        xofs,
                        yofs);
    }

    protected void resetState() {
        // Only the leap out ends the attack; other substates go to the superclass.
        if (substate == 3) {
            setSubstate(0);
            setVisible(false);
            dashing = false;
            attackTimer.restart();
        } else {
            super.resetState();
        }
    }

    public void resetMovement() {
        super.resetMovement();

        // An interrupted attack run or leap out restarts the leap out from the current frame; the
        // path run (1) is not affected.
        if (substate == 2 ||
                substate == 3) {
            setSubstate(3);
        }
    }


    /**
     * Substate 0 has no case, so hiding leaves the last animation set.
     */
    private void setSubstate(int type) {
        substate = type;
        switch (substate) {
            // running on path
        case 1:
            if (caught) {
                setAnimation(image3, frames, 0, 61, 38,
                             61, 19);
                setTransform(2);
            } else {
                setAnimation(image3, frames, 0, 61, 38,
                             0, 19);
                setTransform(0);
            }
            setAnimDelay(4);
            break;

        case 2:
            if (caught) {
                setAnimation(attackImage, hitFrames, 0, 61, 38,
                             61, 19);
                setTransform(2);
                setHitBox(14, 7, 40, 20);
            } else {
                setAnimation(attackImage, hitFrames, 0, 61, 38,
                             0, 19);
                setTransform(0);
                setHitBox(7, 7, 40, 20);
            }
            setFrames(hitFrames);
            setAnimDelay(1);
            break;

        case 3:
            if (caught) {
                setAnimation(attackImage, hitFrames, getFrame(), 61, 38,
                             61, 19);
            } else {
                setAnimation(attackImage, hitFrames, getFrame(), 61, 38,
                             0, 19);
            }

            if (caught) {
                // 362 and -122 are two widths past 240 and 0, at y 160.
                startLeap(362, 160, 9);
            } else {
                startLeap( -122, 160, 9);
            }
            setAnimDelay(1);
            break;

        default:
        }
    }

    public boolean tryAttack(Angler target) {
        // With a null target, while dashing, or before the cooldown ends, nothing changes and
        // false is returned.
        if (!dashing && target != null &&
                attackTimer.isExpired()) {
            setVisible(true);
            this.target = target;
            dashing = true;

            int x;

            // start from either side
            if (GameScreen.randomBelow(2) == 1) {
                caught = true;
                x = -61;
            } else {
                caught = false;
                x = 301;
            }

            // Depth is drawn between 160 and the range maximum.
            setPosition(x, GameScreen.randomInRange(160, GameState.getInstance().getRangeMax()));

            setSubstate(1);

            return true;
        }

        return false;
    }

    /**
     * Returns null on other levels and on the last sub-stage, so callers must check.
     */
    public static Boss6Sprite create() {
        Boss6Sprite boss = null;
        if(GameState.getInstance().getLevel() == 6 && !GameState.getInstance().isLastSubStage()) {
            boss = new Boss6Sprite();
        }
        return boss;
    }

    /**
     * The layout after the superclass data is burst, then substate as 4 bytes, then dashing as 1
     * byte.
     */
    public int save(byte[] data, int pos) {
        pos = super.save(data, pos);

        pos =  burst.save(data, pos);
        System.arraycopy(ByteCodec.intToBytes(substate), 0, data, pos, 4);
        pos += 4;

        data[pos] = (byte) (dashing ? 1 : 0);
        pos++;

        return pos;
    }

    public int load(byte[] data, int pos) {
        pos = super.load(data, pos);

        pos =  burst.load(data, pos);

        substate= ByteCodec.bytesToInt(data, pos);
        pos += 4;

        if (data[pos] == 1) {
            dashing = true;
        } else {
            dashing = false;
        }

        pos++;

        // Substates 1 to 3 regain their animation with the saved frame index; 0 keeps what
        // super.load set.
        switch (substate) {
            // running on path
        case 1:
            if (caught) {
                setAnimation(image3, frames, getFrame(), 61, 38,
                             61, 19);
                setTransform(2);
            } else {
                setAnimation(image3, frames, getFrame(), 61, 38,
                             0, 19);
                setTransform(0);
            }
            setAnimDelay(4);
            break;

        case 2:
            if (caught) {
                setAnimation(attackImage, hitFrames, getFrame(), 61, 38,
                             61, 19);
                setTransform(2);
                setHitBox(14, 7, 40, 20);
            } else {
                setAnimation(attackImage, hitFrames, getFrame(), 61, 38,
                             0, 19);
                setTransform(0);
                setHitBox(7, 7, 40, 20);
            }
            setFrames(hitFrames);
            setAnimDelay(1);
            break;

        case 3:
            if (caught) {
                setAnimation(attackImage, hitFrames, getFrame(), 61, 38,
                             61, 19);
            } else {
                setAnimation(attackImage, hitFrames, getFrame(), 61, 38,
                             0, 19);
            }
            setAnimDelay(1);
            break;

        default:
        }

        return pos;
    }
}
