/*
 * Runs a boss that stays hidden until lockOnTarget picks a Player. It then appears beyond one
 * screen edge, leaps at that player's height, and afterwards leaps on past the far side before
 * hiding again. lockOnTarget starts each attack and update checks contact with the locked player.
 * Each resetState call moves the attack one step, ending it by hiding the sprite and restarting
 * attackTimer. The locked player is shared by update, lockOnTarget and save/load, which store it
 * by serial number.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Boss that charges at one locked Player from off-screen and then crosses to the far side. substate
 * is 0 when hidden, 1 while rushing, 2 while crossing and 3 after being interrupted.
 */
public class Boss1Sprite extends BossEnemy {

    // substate
    private int substate;

    /**
     * Kept for load, which matches the saved serial against these players; lockOnTarget uses its
     * own argument instead.
     */
    private Player[] targets;

    private EffectSprite burst = new EffectSprite();

    private boolean locked;
    /**
     * Not cleared when an attack ends, so the next lockOnTarget passes this player over, even when
     * it is the only one that can attack.
     */
    private Player lockedTarget;

    private Boss1Sprite(Player[] targets) {

        super(17, null, 77, 26);

        this.targets = targets;

        moveSpeed = 5;

        onEnabledChanged(true);

        setVisible(false);
        // The cooldown period comes from the level goal, which create only accepts above zero.
        attackTimer.start(GameState.getInstance().getLevelGoal());
    }

    public void onEnabledChanged(boolean enabled) {
        super.onEnabledChanged(enabled);
        setHitBox(8, 8, 65, 12);
    }

    protected void initAnimation() {
        image3 = ImageLoader.loadImage("/boss/b1/normal");
        hurtImage = ImageLoader.loadImage("/boss/b1/hurt");
        hurtFrames = new byte[] {
            0
        };
        frames = new byte[] {
            0, 1, 2
        };
        alternateFrames = new byte[] {
            3, 3
        };
    }

    protected void createParts() {}

    public void update(int dt) {
        if (isVisible()) {
            if (substate == 1) {
                super.update(dt);
            } else if (substate == 2) {
                super.update(dt);
            } else if (substate == 3) {
                super.update(dt);
            }

            // Contact is tested only while visible. Each colliding frame calls show again, which
            // restarts the burst at frame 0. Only a player that canAttack is put into state 5.
            if (lockedTarget != null) {
                if (collidesWith(lockedTarget)) {
                    if (!lockedTarget.isExploded()) {
                        burst.show(lockedTarget.getX(), lockedTarget.getY(), true);
                        if (lockedTarget.canAttack()) {
                            lockedTarget.setState(5);
                        }
                    }
                }
            }
        }

        burst.update();
        updateBullets();
        updateFade();
    }


    public boolean lockOnTarget(Player[] targets) {
        // if haven't locked onto any target yet
        if (!locked &&
                targets != null &&
                // if not in cool-down mode
                attackTimer.isExpired()) {

            int x;
            int y;

            // The first match in array order wins; with no match, locked stays false and false is
            // returned.
            for (Player target : targets) {
                // not the one we had before
                if (target.canAttack() &&
                        lockedTarget != target) {
                    locked = true;
                    lockedTarget = target;
                    break;
                }
            }

            if (!locked) {
                return false;
            }

            x = lockedTarget.getX();
            y = lockedTarget.getY() + 5;

            setVisible(true);
            // Spawn is one sprite width (77) beyond either edge: caught true starts at x -77,
            // otherwise at 317, which is 240 plus 77.
            if (GameScreen.randomBelow(2) == 1) {
                caught = true;
                setPosition(-77, y);
            } else {
                caught = false;
                setPosition(317, y);
            }


            // Anchor x follows the spawn side, the full width when caught and 0 otherwise, with
            // anchor y at half the height.
            if (caught) {
                setAnimation(image3, frames,
                             getFrame(), getWidth(), getHeight(),
                             getWidth(), getHeight() >> 1);
                setTransform(2);
            } else {
                setAnimation(image3, frames,
                             getFrame(), getWidth(), getHeight(),
                             0, getHeight() >> 1);
                setTransform(0);
            }

            // rush the target
            startLeap(x, y, 9);
            setSubstate(1);

            return true;
        }

        return false;
    }

    /**
     * An interrupted move is marked with substate 3, so the next resetState hides the boss instead
     * of starting the crossing leap.
     */
    public void resetMovement() {
        super.resetMovement();
        setSubstate(3);
    }

    /**
     * From substate 1 the crossing leap ends past the opposite edge: 394 is 317 plus 77, and -154
     * is -77 minus 77. Substates 2 and 3 end the attack; any other substate falls through to the
     * superclass.
     */
    protected void resetState() {
        if (substate == 1) {
            setSubstate(2);

            // move to the other side of the water
            if (caught) {
                startLeap(394, getY(), 9);
            } else {
                startLeap( -154, getY(), 9);
            }
        } else if (substate == 2 ||
                   substate == 3) {
            // Hiding, clearing locked and restarting the cooldown together let lockOnTarget start
            // the next attack once attackTimer expires again.
            setVisible(false);
            // a new target is up for grabs
            locked = false;

            setSubstate(0);
            attackTimer.restart();
        } else {
            super.resetState();
        }
    }

    private void setSubstate(int type) {
        substate = type;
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

    /**
     * Returns null when the level goal is not above zero, so callers must check before use.
     */
    public static Boss1Sprite create(Player[] targets) {
        Boss1Sprite boss = null;
        if(GameState.getInstance().getLevelGoal()>0) {
            boss = new Boss1Sprite(targets);
        }
        return boss;
    }

    /**
     * The layout after the superclass data is burst, then substate as 4 bytes, locked as 1 byte
     * and the target serial as 4 bytes; load reads the same order.
     */
    public int save(byte[] data, int pos) {
        pos = super.save(data, pos);
        pos =  burst.save(data, pos);
        System.arraycopy(ByteCodec.intToBytes(substate), 0, data, pos, 4);
        pos += 4;
        data[pos] = (byte) (locked ? 1 : 0);
        pos++;

        // The target is saved by its serial number, with -1 meaning none. On load, no match leaves
        // no target locked.
        int serial = -1;
        if (lockedTarget != null)
            serial = lockedTarget.getSerial();

        System.arraycopy(ByteCodec.intToBytes(serial), 0, data, pos, 4);
        pos += 4;
        return pos;
    }

    public int load(byte[] data, int pos) {
        pos = super.load(data, pos);
        pos =  burst.load(data, pos);
        substate = ByteCodec.bytesToInt(data, pos);
        pos += 4;
        if (data[pos] == 1)
            locked = true;
        else {
            locked = false;
        }

        pos++;

        int serial =
            ByteCodec.bytesToInt(data, pos);
        pos += 4;
        this.lockedTarget = null;
        // Matching uses the targets array given to the constructor, and the first player with an
        // equal serial is taken.
        for (int i = 0; i < targets.length; i++) {
            if (targets[i].getSerial() == serial) {
                this.lockedTarget = targets[i];
                break;
            }
        }
        return pos;
    }
}
