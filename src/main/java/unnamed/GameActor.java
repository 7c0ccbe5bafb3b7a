/*
 * Base for actors that swing on a radius around an origin, shrink that radius each tick, and then
 * report back through a listener. update works by state: in state 100 decayHp cuts hp and
 * re-places the sprite at the origin plus hp along angle. Once hp is at or below maxHp the state
 * becomes 99, and the next update runs onFinish, which hides the actor, sends actorState to the
 * controller and sets state 0. State 98 sinks the sprite until it passes the range bottom. A timed
 * fade makes paint blink, and save and load handle the fields in one fixed order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameActor extends Sprite {
    protected int angle;
    protected int maxHp;
    /**
     * Doubles as the swing radius in pixels for placeAtAngle; decayHp lowers it toward maxHp.
     */
    protected int hp;
    protected int decayRate;
    /**
     * Kept at 1 or more by setStepRate; decayHp subtracts it from decayRate and drift halves it
     * for the sink speed.
     */
    private int stepRate;
    protected int state;
    protected int originX;
    protected int originY;
    public boolean caught;
    /**
     * Must be set through setController before a state-99 update, since onFinish calls it
     * directly.
     */
    protected DropListener controller;
    protected Drop actorState;
    protected int depth;
    protected Timer timer;
    protected boolean fading;
    /**
     * paint draws the sprite only once frameCounter reaches this value, then zeroes the counter.
     */
    protected int frameInterval;
    protected int frameCounter;
    boolean hasEffect;
    /**
     * Created lazily by spawnEffect or load and then reused; hasEffect says whether update still
     * ticks it.
     */
    ColdstoneEffect effect;
    protected int layer;

    protected GameActor(int type, Image image, int x, int y) {
        super(type, image, x, y);
        this.maxHp = 10;
        this.hp = this.maxHp;
        this.decayRate = 4;
        this.stepRate = 1;
        // Drives the fade: startFade restarts it and updateFade ends the fade when it expires.
        this.timer = TimerFactory.getInstance().createTimer(3000);
        this.frameInterval = 8;
        this.actorState = new Drop(this);
    }

    /**
     * hp is the radius, and dividing by 10000 rescales the table value, so hp 10 with a table
     * cosine of 5000 gives an x offset of 5.
     */
    protected void placeAtAngle(int newAngle, int baseX, int baseY) {
        this.angle = newAngle;
        this.setPosition(baseX + this.hp * TrigTable.cos(this.angle) / 10000, baseY + this.hp * TrigTable.sin(this.angle) / 10000);
    }

    protected void placeAtOrigin(int newAngle) {
        this.placeAtAngle(newAngle, this.originX, this.originY);
    }

    /**
     * The step is decayRate minus stepRate with a floor of 0, so hp never grows here; decayRate 4
     * and stepRate 1 turn hp 25 into 22. hp starts at maxHp, so state 99 is set on the first call
     * unless copyFrom or load raised hp first.
     */
    protected void decayHp() {
        int step = this.decayRate - this.stepRate;
        if (step <= 0) {
            step = 0;
        }

        this.hp -= step;
        if (this.hp <= this.maxHp) {
            this.state = 99;
        }

        this.placeAtOrigin(this.angle);
    }

    /**
     * Setting state 0 stops update from dispatching again, so the controller gets a single report.
     */
    protected void onFinish() {
        this.setVisible(false);
        this.actorState.setValue(Drop.TYPE_1);
        this.controller.onDrop(this.actorState);
        this.state = 0;
    }

    /**
     * Sinks by half the step rate with a floor of 1 pixel: stepRate 5 gives 2, and stepRate 1
     * gives 0, raised to 1. The stop at the bottom goes through the subclass's setState.
     */
    protected void drift() {
        int sinkStep = this.stepRate >> 1;
        if (sinkStep <= 0) {
            sinkStep = 1;
        }

        this.move(0, sinkStep);
        if (this.isBelowSurface()) {
            this.setState(0);
        }

    }

    public void setDecayRate(int decayRate) {
        this.decayRate = decayRate;
    }

    protected void reset() {
        this.hp = this.maxHp;
        this.setVisible(false);
        this.caught = false;
    }

    public void setStepRate(int stepRate) {
        this.stepRate = stepRate;
        if (this.stepRate <= 0) {
            this.stepRate = 1;
        }

    }

    public int getStepRate() {
        return this.stepRate;
    }

    /**
     * The 30-pixel margin applies only sideways, so x from -30 to 270 and y from 0 to 320 count as
     * inside, bounds included.
     */
    protected boolean isOutOfBounds() {
        int margin = 30;
        int px = this.getX();
        int py = this.getY();
        if (px >= 0 - margin && py >= 0 && px <= 240 + margin && py <= 320) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * An actor with x from 241 to 270 is neither on screen nor out of bounds.
     */
    public boolean isOnScreen() {
        int px = this.getX();
        int py = this.getY();
        if (px >= 0 && py >= 0 && px <= 240 && py <= 320) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes angle, radius and decay from the rod and puts its own origin a few pixels out along
     * the angle: 10 and 15 with the golden reel, 5 otherwise. The step rate goes the other way,
     * from this actor to the rod.
     */
    public void copyFrom(FishingRod fishingRod) {
        this.angle = fishingRod.angle;
        this.hp = fishingRod.hp;
        this.decayRate = fishingRod.decayRate;
        if (fishingRod.hasGoldenReel()) {
            this.originX = fishingRod.originX + 10 * TrigTable.cos(this.angle) / 10000;
            this.originY = fishingRod.originY + 15 * TrigTable.sin(this.angle) / 10000;
        } else {
            this.originX = fishingRod.originX + 5 * TrigTable.cos(this.angle) / 10000;
            this.originY = fishingRod.originY + 5 * TrigTable.sin(this.angle) / 10000;
        }

        fishingRod.setStepRate(this.stepRate);
    }

    public void resetMovement() {
        this.setVisible(false);
    }

    public void spawnEffect() {
        if (this.effect == null) {
            this.effect = new ColdstoneEffect();
        }

        this.effect.reset();
        this.effect.setPosition(this.getX(), this.getY());
        this.hasEffect = true;
    }

    /**
     * With a range maximum of 230, the actor counts as below once y reaches 240.
     */
    protected boolean isBelowSurface() {
        if (this.getY() >= (GameState.getInstance().getRangeMax() + 10)) {
            return true;
        } else {
            return false;
        }
    }

    public void setController(DropListener controller) {
        this.controller = controller;
    }

    public void setCaught(boolean caught) {
        this.caught = caught;
    }

    public static final int offsetX(int angle, int amount) {
        return amount * TrigTable.cos(angle) / 10000;
    }

    public static final int offsetY(int angle, int amount) {
        return amount * TrigTable.sin(angle) / 10000;
    }

    public int getDepth() {
        return this.depth;
    }

    public int getLayer() {
        return this.layer;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    protected abstract void onEnabledChanged(boolean enabled);

    public abstract boolean setState(int state);

    /**
     * A hidden actor does nothing here, so one in state 99 or 100 waits until it is shown again.
     */
    public void update(int delta) {
        if (this.isVisible()) {
            switch (this.state) {
                case 98:
                    this.drift();
                    break;
                case 99:
                    this.onFinish();
                    break;
                case 100:
                    this.decayHp();
                    break;
                default:
                    break;
            }
            this.update();
            if (hasEffect) {
                effect.update();
                // The effect is hidden only when it reports finished and also sits on its last
                // frame.
                if (effect.isFinished() && effect.isLastFrame()) {
                    effect.setVisible(false);
                    hasEffect = false;
                }
            }
        }
    }

    public void startFade() {
        this.setVisible(true);
        this.fading = true;
        this.timer.restart();
    }

    /**
     * update does not call this, so a subclass must call it each tick for the blink and the end of
     * the fade to happen.
     */
    protected final void updateFade() {
        if (this.fading) {
            if (this.timer.isExpired()) {
                this.fading = false;
                this.frameCounter = 0;
            } else {
                ++this.frameCounter;
            }
        }
    }

    /**
     * While fading, the effect is not drawn at all.
     */
    public void paint(Graphics g, int cameraX, int cameraY) {
        if (this.fading) {
            // blink: draw only every frameInterval frames
            if (this.frameCounter >= this.frameInterval) {
                this.frameCounter = 0;
                super.paint(g, cameraX, cameraY);
            }
        } else {
            super.paint(g, cameraX, cameraY);
            if (effect != null) {
                effect.paint(g, cameraX, cameraY);
            }
        }
    }

    /**
     * Draws the sprite whether or not it is fading, so overlay drawing does not blink.
     */
    public void paintOverlay(Graphics g, int cameraX, int cameraY) {
        super.paint(g, cameraX, cameraY);
        if (effect != null && !fading) {
            effect.paint(g, cameraX, cameraY);
        }
    }

    public boolean isReady() {
        return fading || !isVisible() ? false : true;
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    public int getState() {
        return state;
    }

    /**
     * Layout after the superclass and timer: seven 4-byte ints, then caught, fading and hasEffect
     * bytes, then the effect only while hasEffect is set. load must read it in the same order.
     */
    public int save(byte[] buf, int offs) {
        // Each call returns the offset after what it wrote, so the superclass block, the timer and
        // these fields follow one another with no gaps.
        int next = super.save(buf, offs);
        next = timer.save(buf, next);
        System.arraycopy(ByteCodec.intToBytes(angle), 0, buf, next, 4);
        next += 4;

        System.arraycopy(ByteCodec.intToBytes(hp), 0, buf, next, 4);
        next += 4;

        System.arraycopy(ByteCodec.intToBytes(decayRate), 0, buf, next, 4);
        next += 4;

        System.arraycopy(ByteCodec.intToBytes(state), 0, buf, next, 4);
        next += 4;

        System.arraycopy(ByteCodec.intToBytes(originX), 0, buf, next, 4);
        next += 4;

        System.arraycopy(ByteCodec.intToBytes(originY), 0, buf, next, 4);
        next += 4;

        System.arraycopy(ByteCodec.intToBytes(depth), 0, buf, next, 4);
        next += 4;

        System.arraycopy(ByteCodec.intToBytes(frameCounter), 0, buf, next, 4);
        next += 4;

        // Each boolean takes one byte, 1 for true and 0 for false.
        buf[next] = (byte) (caught ? 1 : 0);
        ++next;
        buf[next] = (byte) (fading ? 1 : 0);
        ++next;
        buf[next] = (byte) (hasEffect ? 1 : 0);
        ++next;
        if (hasEffect) {
            next = effect.save(buf, next);
        }

        return next;
    }

    /**
     * Returns the offset after the last byte read; on read, only a byte equal to 1 counts as true.
     */
    public int load(byte[] buf, int offs) {
        int next = super.load(buf, offs);
        next = this.timer.load(buf, next);
        this.angle = ByteCodec.bytesToInt(buf, next);
        next += 4;
        this.hp = ByteCodec.bytesToInt(buf, next);
        next += 4;
        // decayRate, state and depth are held in locals and applied through their setters only
        // after the effect block is read.
        int savedDecayRate = ByteCodec.bytesToInt(buf, next);
        next += 4;
        int savedState = ByteCodec.bytesToInt(buf, next);
        next += 4;
        this.originX = ByteCodec.bytesToInt(buf, next);
        next += 4;
        this.originY = ByteCodec.bytesToInt(buf, next);
        next += 4;
        int savedDepth = ByteCodec.bytesToInt(buf, next);
        next += 4;
        this.frameCounter = ByteCodec.bytesToInt(buf, next);
        next += 4;
        if (buf[next] == 1) {
            this.caught = true;
        } else {
            this.caught = false;
        }

        ++next;
        if (buf[next] == 1) {
            this.fading = true;
        } else {
            this.fading = false;
        }

        ++next;
        if (buf[next] == 1) {
            this.hasEffect = true;
        } else {
            this.hasEffect = false;
        }

        ++next;
        // The effect block is present only when hasEffect was saved as set.
        if (this.hasEffect) {
            if (this.effect == null) {
                this.effect = new ColdstoneEffect();
            }
            next = this.effect.load(buf, next);
        }

        // The subclass's setState may refuse the saved state, leaving the current one.
        this.setState(savedState);
        this.setDecayRate(savedDecayRate);
        this.setCaught(this.caught);
        this.setDepth(savedDepth);
        return next;
    }
}
