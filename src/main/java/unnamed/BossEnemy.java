/*
 * Drives a boss fish through three modes chosen by the inherited state number. The first is
 * ordinary Fish behaviour. The second is a leap toward an off-screen point (state 9). The third is
 * an explosion (state 8) that ends with the boss hidden and a drop reported to the controller. A
 * hit enters through resetMovement, which shows the hurt animation and calls takeHit; takeHit
 * advances the head meter and picks either a leap or the explosion, while the busy flag and the
 * inherited timer block further hits until that timer expires in update. startLeap and turn share
 * needsTurn and pendingState so that a required turn finishes before the leap state applies.
 * Bullets come from a fixed pool of ten recycled in updateBullets, and save and load handle the
 * extra fields in one fixed order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The base class for bosses.
 */
public class BossEnemy extends Fish {
    /**
     * Only child of the boss, placed at offset (0, -5); hidden until a hit shows it, and advanced
     * by each hit.
     */
    protected MeterBar head;
    protected Timer attackTimer = TimerFactory.getInstance().createTimer(10000);

    /**
     * Set when startLeap needs a turn first; turn() then applies pendingState and clears this
     * flag.
     */
    private boolean needsTurn;
    private int pendingState;
    /**
     * Leap destination that steerToward heads for while in state 9.
     */
    private int targetX;
    private int targetY;

    protected int moveSpeed = 5;
    /**
     * dirX takes the sign (+1 or -1) of the normalised vertical offset and dirY the sign of the
     * horizontal one, as recorded by startLeap; steerToward refuses to step once a current offset
     * disagrees with them.
     */
    private int dirX;
    private int dirY;
    /**
     * True when steerToward could not step; update then returns the boss to state 2.
     */
    private boolean blocked;

    /**
     * Restarted by startExplosion; when it expires in state 8 the boss is marked dead and hidden.
     */
    private Timer stunTimer = TimerFactory.getInstance().createTimer(5000);
    private Player explosion;
    protected boolean dead;
    /**
     * Blocks further hits while set; update clears it once the inherited timer expires.
     */
    protected boolean busy;
    protected int phase;


    protected Image hurtImage;
    protected byte[] hurtFrames;
    /**
     * isHurting and hurtTicks time the hurt animation: 8 update calls, with counting paused in
     * state 8.
     */
    private boolean isHurting;
    private int hurtTicks;

    protected Bubble[] bullets = new Bubble[10];
    /**
     * Counts updateBullets calls since the last bullet launched outside state 9.
     */
    private int shotCounter;

    /**
     * Bullets exist before createParts and initAnimation run, both overridable; the boss then
     * starts with 5 hit points and a restarted attack timer.
     */
    protected BossEnemy(int typeId, Image image, int frameW, int frameH) {
        super(typeId, image, frameW, frameH);
        for (int j = 0; j < bullets.length; j++) {
            bullets[j] = new Bubble();
            bullets[j].setSpeed(3);
        }
        createParts();
        initAnimation();
        hp = 5;
        attackTimer.restart();
    }

    /**
     * Both strips load from a path built on the current level. Normal plays frames 0 to 2, the
     * alternate sequence repeats frame 3, and hurt shows frame 0 only.
     */
    protected void initAnimation() {
        image3 = ImageLoader.loadImage("/boss/b" + GameState.getInstance().getLevel() + "/normal");
        hurtImage = ImageLoader.loadImage("/boss/b" + GameState.getInstance().getLevel() + "/hurt");


        hurtFrames = new byte[1];

        frames = new byte[]{0, 1, 2};
        alternateFrames = new byte[]{3, 3};

    }

    /**
     * The meter is built from the boss width and a gap of 3, then placed at (0, -(3 + 2)) = (0,
     * -5), the same offset load uses when it re-places it.
     */
    protected void createParts() {
        int gap = 3;
        this.head = new MeterBar(getWidth(), gap);
        MeterBar[] _children = new MeterBar[1];
        _children[0] = this.head;
        setChildren(_children);
        placeChild(this.head, 0, -(gap + 2));
        this.head.setVisible(false);
    }

    public void onEnabledChanged(boolean enabled) {
        super.onEnabledChanged(enabled);
        // Place at a random height inside the range.
        int minY = GameState.getInstance().getRangeMin();
        setPosition(getX(), GameScreen.randomInRange(minY + 60, GameState.getInstance().getRangeMax() - 20));

    }

    /**
     * Steps moveSpeed pixels along the unit vector toward the target, scaled by 1000. Example:
     * boss at (100, 50), target (-60, 50): dx 160, dy 0, dist 160, j 1000, k 0, so the boss moves
     * (-5, 0). Once it passes the target, j turns negative, dirY * j drops below 0 and the step is
     * refused. A zero distance is refused too.
     */
    protected void steerToward(int targetX, int targetY) {
        int dx = getX() - targetX;
        int dy = getY() - targetY;

        int dist = (int) TrigTable.sqrt((long) (dx * dx + dy * dy));
        if (dist > 0) {
            int k = (dy * 1000) / dist;
            int j = (dx * 1000) / dist;
            // A component of zero always passes this check, so travel along a single axis is
            // judged by the other sign alone.
            if (this.dirX * k >= 0 && this.dirY * j >= 0) {
                int stepX = -(this.moveSpeed * j) / 1000;
                int stepY = -(this.moveSpeed * k) / 1000;
                move(stepX, stepY);
                this.blocked = false;
            } else {
                this.blocked = true;
            }
        } else {
            this.blocked = true;
        }
    }

    /**
     * Records the target and the follow-up state, decides whether a turn must come first, and
     * fixes the direction signs that steerToward later checks.
     */
    public void startLeap(int targetX, int targetY, int state) {
        // A leap begun during state 4 first switches to state 7.
        if (this.state == 4) {
            setState(7);
        }
        this.pendingState = state;
        this.targetX = targetX;
        this.targetY = targetY;
        this.blocked = false;
        int dx = getX() - targetX;
        int dy;
        // dx > 0 means the target lies left of the boss. A turn (state 4, with the real state
        // deferred to turn()) is needed when the target is left and caught is set, or when it is
        // not left and caught is clear. Otherwise the state applies at once.
        if (dx > 0) {
            if (this.caught) {
                this.needsTurn = true;
                setState(4);
            } else {
                setState(state);
            }
        } else if (!this.caught) {
            this.needsTurn = true;
            setState(4);
        } else {
            setState(state);
        }
        dy = getY() - this.targetY;
        int dist = (int) TrigTable.sqrt((long) (dx * dx + dy * dy));
        // At zero distance the direction signs from the previous leap are kept.
        if (dist <= 0) {
            return;
        }
        if ((dy * 1000) / dist >= 0) {
            this.dirX = 1;
        } else {
            this.dirX = -1;
        }
        if ((dx * 1000) / dist >= 0) {
            this.dirY = 1;
        } else {
            this.dirY = -1;
        }
    }

    /**
     * The deferred leap state is applied only after the inherited turn has run.
     */
    protected void turn() {
        super.turn();
        if (this.needsTurn) {
            setState(this.pendingState);
            this.needsTurn = false;
        }
    }

    public void update(int delta) {
        // busy ends when the timer started with it runs out, so a later hit counts again.
        if (this.busy && this.timer.isExpired()) {
            this.busy = false;
        }
        // After 8 calls the head meter hides and the normal strip returns, using transform 2 if
        // caught is set and 0 otherwise.
        if (this.isHurting && this.state != 8) {
            this.hurtTicks++;
            if (this.hurtTicks >= 8) {
                this.hurtTicks = 0;
                if (this.head != null) {
                    this.head.setVisible(false);
                }
                this.isHurting = false;
                setAnimation(this.image3, this.frames, 0, getWidth(), getHeight(), getAnchorX(), getAnchorY());
                if (this.caught) {
                    setTransform(2);
                } else {
                    setTransform(0);
                }
            }
        }
        // In state 9 the boss steers itself instead of running update(delta). A blocked step ends
        // the leap through resetState, and the no-argument update() still runs.
        if (this.state == 9) {
            steerToward(this.targetX, this.targetY);
            if (isBlocked()) {
                resetState();
            }
            update();
        } else if (this.state == 8) {
            // The explosion runs until stunTimer expires. The boss is then hidden, marked dead so
            // this branch does nothing more, and Drop.TYPE_3 is reported.
            if (!this.dead) {
                if (this.stunTimer.isExpired()) {
                    this.dead = true;
                    setVisible(false);
                    this.actorState.setValue(Drop.TYPE_3);
                    this.controller.onDrop(this.actorState);
                } else {
                    updateExplosion();
                }
            }
        } else {
            super.update(delta);
        }
    }

    /**
     * Each call advances every bullet and reissues any that is finished or off screen. In state 9
     * a freed bullet relaunches at once beside the boss, on the side given by caught, with range y
     * - h to y - 3h. Otherwise a freed bullet launches from the boss origin only once shotCounter
     * reaches 50, and the reset to 0 allows one launch per 50 calls. With no free bullet the
     * counter keeps climbing, so the next freed one fires immediately.
     */
    public void updateBullets() {
        this.shotCounter++;
        for (int i = 0; i < this.bullets.length; i++) {
            Bubble b = this.bullets[i];
            b.update();
            if (b.isFinished() || b.isOffscreen()) {
                b.setActive(false);
                int y = getY();
                int h = getHeight();
                if (this.state == 9) {
                    if (this.caught) {
                        b.setPosition(getX() - getWidth(), y);
                    } else {
                        b.setPosition(getX() + getWidth(), y);
                    }
                    b.setActive(true);
                    b.setSpeed(3);
                    b.setRange(y - h, y - (h * 3));
                } else if (this.shotCounter >= 50) {
                    this.shotCounter = 0;
                    b.setPosition(getX(), getY());
                    b.setActive(true);
                    b.setSpeed(3);
                    b.setRange(y - (h * 2), y - (h * 3));
                }
            }
        }
    }

    public void drawBullets(Graphics g, int camX, int camY) {
        for (int i = 0; i < this.bullets.length; i++) {
            this.bullets[i].paint(g, camX, camY);
        }
    }

    /**
     * In state 8 the explosion is drawn between the base sprite and the bullets; startExplosion,
     * and load after restoring state 8, both create it.
     */
    public void paint(Graphics g, int camX, int camY) {
        super.paint(g, camX, camY);
        if (isVisible()) {
            if (this.state == 8) {
                this.explosion.paint(g, camX, camY);
            }
            drawBullets(g, camX, camY);
        }
    }

    /**
     * Draws the same explosion and bullets as paint, after the base overlay pass.
     */
    public void paintOverlay(Graphics g, int camX, int camY) {
        super.paintOverlay(g, camX, camY);
        if (isVisible()) {
            if (this.state == 8) {
                this.explosion.paint(g, camX, camY);
            }
            drawBullets(g, camX, camY);
        }
    }

    /**
     * Entry point for a hit: ignored during the explosion and while an earlier hit is still
     * hurting or busy.
     */
    public void resetMovement() {
        if (this.state == 8) {
            return;
        }
        if (!this.isHurting && !this.busy) {
            this.isHurting = true;
            playHurtAnim();
            takeHit();
        }
    }

    protected void playHurtAnim() {
        setAnimation(this.hurtImage, this.hurtFrames, 0, getWidth(), getHeight(), getAnchorX(), getAnchorY());
        if (this.caught) {
            setTransform(2);
        } else {
            setTransform(0);
        }
    }

    /**
     * busy lasts while the inherited timer runs for 2000, and update clears it on expiry. The
     * meter is shown and advanced by minus the level duration. Unless it then reports full, the
     * boss leaps at its current height to a point two widths past an edge: x = 240 + 2w if caught
     * is set, else -2w. Example: width 40 gives 320 or -80.
     */
    private void takeHit() {
        if (!this.busy) {
            this.busy = true;
            this.timer.restart();
            this.timer.start(2000L);
            this.phase = 2;
            if (this.head != null) {
                this.head.setVisible(true);
            }
            if (this.head != null) {
                this.head.advance(-GameState.getInstance().getLevelDuration());
            }
            if (this.head == null || !this.head.isFull()) {
                int targetY = getY();
                int targetX = 0;
                if (this.caught) {
                    targetX = 240 + (getWidth() * 2);
                } else {
                    targetX = -(getWidth() * 2);
                }
                startLeap(targetX, targetY, 9);
            } else {
                startExplosion();
            }
        }
    }

    /**
     * Enters state 8, spawns the explosion at the boss and blocks hits for 5000 on the inherited
     * timer. It also restarts stunTimer and reports Drop.TYPE_4 at once; TYPE_3 follows from
     * update when stunTimer expires.
     */
    protected void startExplosion() {
        setState(8);
        this.explosion = new Player(2);
        this.explosion.setVisible(true);
        this.explosion.resetMovement();
        this.explosion.setPosition(getX(), getY());
        this.busy = true;
        this.timer.start(5000L);
        this.stunTimer.restart();
        this.actorState.setValue(Drop.TYPE_4);
        this.controller.onDrop(this.actorState);
    }

    /**
     * Each call in which the explosion has not exploded retriggers it at a random point inside the
     * boss bounds, from x - anchorX across the width and from y - anchorY across the height.
     */
    protected void updateExplosion() {
        if (this.explosion != null) {
            this.explosion.update(0);
            if (!this.explosion.isExploded()) {
                this.explosion.resetMovement();
                this.explosion.setPosition(GameScreen.randomInRange(getX() - getAnchorX(), (getX() - getAnchorX()) + getWidth()), GameScreen.randomInRange(getY() - getAnchorY(), (getY() - getAnchorY()) + getHeight()));
            }
        }
    }

    protected void resetState() {
        setState(2);
    }

    public boolean isBlocked() {
        return this.blocked;
    }

    public boolean isExploding() {
        if (this.state == 8) {
            return true;
        }
        return false;
    }

    /**
     * Tests the x origin and the top edge (y minus anchor) against a 240 by 320 area.
     */
    protected boolean isOutOfBounds() {
        int cx = getX();
        int cy = getY() - getAnchorY();
        return cx < 0 || cy < 0 || cx > 240 || cy > 320;
    }

    /**
     * The layout after the base data and the head meter is seven 4-byte ints (pendingState,
     * targetX, targetY, dirX, dirY, hurtTicks, phase), then three flag bytes (needsTurn, dead,
     * isHurting): 31 bytes in all. load reads them in this order.
     */
    public int save(byte[] buf, int pos) {
        pos = super.save(buf, pos);
        if (this.head != null) {
            pos = this.head.save(buf, pos);
        }
        System.arraycopy(ByteCodec.intToBytes(this.pendingState), 0, buf, pos, 4);
        pos += 4;
        System.arraycopy(ByteCodec.intToBytes(this.targetX), 0, buf, pos, 4);
        pos += 4;
        System.arraycopy(ByteCodec.intToBytes(this.targetY), 0, buf, pos, 4);
        pos += 4;
        System.arraycopy(ByteCodec.intToBytes(this.dirX), 0, buf, pos, 4);
        pos += 4;
        System.arraycopy(ByteCodec.intToBytes(this.dirY), 0, buf, pos, 4);
        pos += 4;
        System.arraycopy(ByteCodec.intToBytes(this.hurtTicks), 0, buf, pos, 4);
        pos += 4;
        System.arraycopy(ByteCodec.intToBytes(this.phase), 0, buf, pos, 4);
        pos += 4;
        byte b;
        if (this.needsTurn) {
            b = 1;
        } else {
            b = 0;
        }
        buf[pos] = b;
        pos++;
        if (this.dead) {
            b = 1;
        } else {
            b = 0;
        }
        buf[pos] = b;
        pos++;
        if (this.isHurting) {
            b = 1;
        } else {
            b = 0;
        }
        buf[pos] = b;
        return pos + 1;
    }

    public int load(byte[] buf, int pos) {
        boolean wasVisible = false;
        pos = super.load(buf, pos);
        if (this.head != null) {
            pos = this.head.load(buf, pos);
            // Meter visibility is read after the meter's own load and reapplied after re-placing
            // it.
            wasVisible = this.head.isVisible();
        }
        this.pendingState = ByteCodec.bytesToInt(buf, pos);
        pos += 4;
        this.targetX = ByteCodec.bytesToInt(buf, pos);
        pos += 4;
        this.targetY = ByteCodec.bytesToInt(buf, pos);
        pos += 4;
        this.dirX = ByteCodec.bytesToInt(buf, pos);
        pos += 4;
        this.dirY = ByteCodec.bytesToInt(buf, pos);
        pos += 4;
        this.hurtTicks = ByteCodec.bytesToInt(buf, pos);
        pos += 4;
        this.phase = ByteCodec.bytesToInt(buf, pos);
        pos += 4;
        if (buf[pos] == 1) {
            this.needsTurn = true;
        } else {
            this.needsTurn = false;
        }
        pos++;
        // A 0 byte leaves dead, and below it isHurting, as they were rather than clearing them.
        if (buf[pos] == 1) {
            this.dead = true;
        }
        pos++;
        if (buf[pos] == 1) {
            this.isHurting = true;
            playHurtAnim();
            setFrame(getFrame());
        }
        pos++;
        if (this.head != null) {
            placeChild(this.head, 0, -5);
            this.head.setVisible(wasVisible);
        }
        // The explosion object is not written by save, so a boss loaded in state 8 restarts the
        // explosion: its timers restart and Drop.TYPE_4 is reported again.
        if (this.state == 8) {
            playHurtAnim();
            startExplosion();
        }
        // State 1 shows the alternate frame sequence from the normal image.
        if (this.state == 1 && this.alternateFrames != null) {
            setAnimation(this.image3, this.alternateFrames, 0, getWidth(), getHeight(), getAnchorX(), getAnchorY());
        }
        return pos;
    }
}
