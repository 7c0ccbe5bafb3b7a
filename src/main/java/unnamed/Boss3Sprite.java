/*
 * Runs a boss that, once attackTimer expires, dashes off one edge, leaps back toward the Angler's
 * centre and fires a Projectile at it. Each resetState call moves the attack to its next step.
 * update watches the projectile, raising a TYPE_6 drop through the controller while it is in range
 * of an unwrecked target. Once the projectile finishes, update spawns a splash, restarts the
 * cooldown and returns to idle. aimX and aimY carry the aim point from the leap to the shot, and
 * firing decides whether the projectile is painted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Boss that leaps at the target and fires a projectile at it, then dashes off-screen and comes
 * back. substate runs 1 (idle), 4 (dash), 2 (leap), 3 (projectile in flight).
 */
public class Boss3Sprite extends BossEnemy {

    private static final byte[] hitFrames = new byte[] {
        0, 1, 0, 1, 0, 1
    };

    private static final byte[] fireFrames = new byte[] {
        2
    };

    private Projectile projectileSprite = new Projectile();

    private Angler target;

    private Image faceImage = ImageLoader.loadImage("/boss/b3/redface");

    // substate
    private int substate;

    private Splash splash = new Splash();

    private int aimX;
    private int aimY;

    private boolean firing;

    public Boss3Sprite(Angler target) {

        super(0, null, 44, 51);

        this.target = target;

        substate = 1;
    }


    protected void createParts() {
        // The meter bar spans the sprite's width at height 3, sits at (0, 20) and starts hidden.
        head = new MeterBar(getWidth(), 3);
        setChildren(new MeterBar[] {
                        head
                    });
        placeChild(head, 0, 20);

        head.setVisible(false);
    }

    public void onEnabledChanged(boolean enabled) {
        super.onEnabledChanged(enabled);
        setHitBox(5, 25, 30, 25);
    }


    public void update(int dt) {
        if (substate == 3) {
            // The drop is raised on every update while the projectile stays in range, not once per
            // shot.
            if (projectileSprite.isInRange(target) &&
                    !target.isWrecked()) {
                actorState.setValue(Drop.TYPE_6);
                controller.onDrop(actorState);
            }
            if (projectileSprite.isFinished()) {
                // if not done so already
                if (!splash.isVisible()) {
                    splash.spawn(projectileSprite.getFlightX(),
                                  GameState.getInstance().getRangeMin());
                }
                // start attack timer
                firing = false;
                attackTimer.restart();
                substate = 1;
                // turn runs after substate is set to 1, so it does not restore the face animation.
                turn();
            }
        } else if (substate == 2)
        {
            super.update(dt);
        } else if (substate == 1)
        {
            super.update(dt);
            // start attack
            if (attackTimer.isExpired() &&
                    // not exploding
                    state != 8) {
                launchDash();
            }
        } else if (substate == 4)
        {
            super.update(dt);
        }

        splash.update();
        projectileSprite.update();
        updateFade();
    }

    protected void turn() {
        super.turn();

        // During the leap, the face animation is put back at frame 0 after the superclass turn.
        if (substate == 2) {
            setAnimation(faceImage, hitFrames, 0, 44, 51,
                         getAnchorX(), getAnchorY());
        }
    }

    private void startAttack() {
        setAnimation(faceImage, hitFrames, 0, 44, 51,
                     getAnchorX(), getAnchorY());

        // Aim is the target's centre. For example, a target at x 100, y 50 sized 40 by 20 gives
        // (120, 60), and the leap ends 96 below, at y 156.
        int targetX = target.getX() + (target.getWidth() >> 1);
        int targetY = target.getY() + (target.getHeight() >> 1);

        aimX = targetX;
        aimY = targetY;
        startLeap(targetX, targetY + 96, 9);

        substate = 2;
    }

    protected void resetState() {
        // An idle boss whose move ends goes straight into the leap and gets state 2.
        if (substate == 1) {
            super.resetState();

            startAttack();

            state = 2;
        }
        else if (substate == 2) {
            // If randomBelow(10) gives 0 to 9, results 4 to 9 pass, so the aim is shifted by the
            // projectile width in six cases out of ten.
            if (GameScreen.randomBelow(10) >= 4) {
                // lead the target
                if (caught) {
                    aimX += projectileSprite.getWidth();
                } else {
                    aimX -= projectileSprite.getWidth();
                }
            }

            projectileSprite.launch(getX(), getY(),
                                    aimX, aimY);

            firing = true;

            substate = 3;
            setAnimation(faceImage, fireFrames, 0, 44, 51,
                         getAnchorX(), getAnchorY());
        }

        else if (substate == 4)
        {
            startAttack();
        }
    }

    private void launchDash() {
        int y = getY();
        int x;

        if (caught) {
            // With width 44 the dash ends at x 328 or -88, two widths beyond 240 or 0.
            x = 240 + getWidth() * 2;
        } else {
            x = -(getWidth() * 2);
        }
        startLeap(x, y, 9);

        setImage(image3);
        setFrames(frames);

        substate = 4;
    }

    /**
     * Interruption cancels any shot: firing is cleared so the projectile is no longer painted, and
     * the cooldown starts over from idle.
     */
    public void resetMovement() {
        super.resetMovement();
        firing = false;
        attackTimer.restart();
        substate = 1;
    }

    public void paint(Graphics g, int xofs, int yofs) {
        // The projectile is drawn only while visible and firing; the splash is drawn regardless.
        if (isVisible()) {
            super.paint(g, xofs, yofs);

            if (firing) {
                projectileSprite.paint(g, xofs, yofs);
            }
        }

        splash.paint(	g,
                        xofs,
                        yofs);
    }

    public void paintOverlay(Graphics g, int xofs, int yofs) {
        super.paintOverlay(g, xofs, yofs);

        if (firing) {
            projectileSprite.paint(g, xofs, yofs);
        }

        splash.paint(	g,
                        xofs,
                        yofs);
    }

    /**
     * The layout after the superclass data is substate, aimX and aimY as 4 bytes each, then
     * projectile, splash, and firing as 1 byte.
     */
    public int save(byte[] data, int pos) {
        pos = super.save(data, pos);

        System.arraycopy(ByteCodec.intToBytes(substate), 0, data, pos, 4);
        pos += 4;

        System.arraycopy(ByteCodec.intToBytes(aimX), 0, data, pos, 4);
        pos += 4;

        System.arraycopy(ByteCodec.intToBytes(aimY), 0, data, pos, 4);
        pos += 4;

        pos = projectileSprite.save(data, pos);

        pos = splash.save(data, pos);

        data[pos] = (byte) (firing ? 1 : 0);
        pos++;

        return pos;
    }

    public int load(byte[] data, int pos) {
        pos = super.load(data, pos);

        // Head visibility after super.load is read before placeChild and written back afterwards.
        boolean visible = head.isVisible();

        substate = ByteCodec.bytesToInt(data, pos);
        pos += 4;

        aimX = ByteCodec.bytesToInt(data, pos);
        pos += 4;

        aimY = ByteCodec.bytesToInt(data, pos);
        pos += 4;

        pos = projectileSprite.load(data, pos);

        pos = splash.load(data, pos);

        firing = data[pos] == 1;

        pos++;

        placeChild(head, 0, 20);
        head.setVisible(visible);

        // A hit ignored while busy leaves the red face on in state 1, so the saved frame can lie
        // past the normal frames that load has put back.
        if (substate == 1) {
            setFrame(0);
        }

        // The leap and firing substates get their face animation back, keeping the saved frame
        // index.
        if (substate == 2) {
            setAnimation(faceImage, hitFrames, getFrame(), 44, 51,
                         getAnchorX(), getAnchorY());
        }

        if (substate == 3) {
            setAnimation(faceImage, fireFrames, getFrame(), 44, 51,
                         getAnchorX(), getAnchorY());
        }

        return pos;
    }
}
