/*
 * Runs a bomb actor through a per-tick state machine: update dispatches on state to one handler,
 * and each handler moves the sprite and calls setState to pick the next state before the base
 * update runs. Entering state 2 swaps in the larger explosion animation and hit box. tryCatch,
 * tryCatchAny and reelIfCollided act on others only while in that state, whereas tryHit,
 * checkEffects and resetMovement trigger it. onEnabledChanged launches the bomb from one side
 * toward targetX, reset hides it once the explosion animation ends, and save/load persist the
 * extra fields after the base actor data.
 */
package unnamed;

import com.mg.smsgame.fishingadventure.GameProgress;

/**
 * Bomb-like actor driven by a numeric state: 4 slides horizontally toward targetX, 1 bobs, 3
 * settles, 2 is the exploded state, 98 drifts down, 100 raises the exploded event, and 5
 * rises back.
 */
public class Player extends GameActor {
    /**
     * Frame indices of the four-frame explosion strip used by enterExplodedState.
     */
    private static final byte[] explodedFrames = new byte[] {
            0, 1, 2, 3
    };

    /**
     * Single-frame sequence for the small bomb image restored by enterFallState.
     */
    private static final byte[] fallFrames = new byte[] {
            0
    };

    /**
     * State held before the last accepted setState; hasJustRecovered reads it and save/load
     * persist it.
     */
    private int previousState;
    /**
     * Vertical pixels per bob step in state 1.
     */
    private int speed = 1;

    /**
     * Bob position within its 1..4 swing; it starts at 0, so the first bob call clamps it to 1 and
     * turns the motion downward.
     */
    private int bobOffset;

    /**
     * Tick counter shared by state 3 and by chase in state 4; on reaching 5, animateFrame resets
     * it and switches to state 1.
     */
    private int waitFrames;

    private boolean bobbingUp = true;
    /**
     * Set once chase reaches targetX and cleared by onEnabledChanged; it picks state 3 over 4
     * after a bob and gates canAttack.
     */
    private boolean onGround;

    private int targetX;
    /**
     * Pixels risen per tick in state 5 until the range minimum is reached.
     */
    private int jumpSpeed = 2;

    /**
     * Starts hidden with the 18x18 bomb image and an animation delay of 5; type 12 uses the red
     * bomb image, the same rule enterFallState reapplies.
     */
    public Player(int type) {
        super(type, ImageCache.getBombImage(), 18, 18);
        setAnimDelay(5);
        setVisible(false);

        if (type == 12) {
            setImage(ImageCache.getRedBombImage());
        }
    }

    /**
     * Runs the handler for the current state once per tick, then the base update; states not
     * listed, such as 0 after reset, only run the base update.
     */
    public void update(int deltaMs) {
        switch (state) {
            case 2:
                waitForInput();
                break;
            case 98:
                drift();
                break;
            case 100:
                decayHp();
                break;
            case 1:
                bob();
                break;
            case 3:
                animateFrame();
                break;
            case 4:
                chase();
                break;
            case 5:
                checkRecover();
                break;
        }
        update();
    }

    /**
     * Counts ticks and, on the fifth, switches to state 1 so a single bob step is taken; in state
     * 3 this spaces bob steps 5 ticks apart.
     */
    private void animateFrame() {
        waitFrames++;
        if (waitFrames >= 5) {
            waitFrames = 0;
            setState(1);
        }
    }

    /**
     * Moves one bob step and leaves state 1 at once, so each entry into state 1 yields a single
     * pixel move. Worked trace: from offset 1 it moves down at offsets 2, 3, 4 and at 5 (clamped
     * to 4), then up at 3, 2, 1 and at 0 (clamped to 1), four pixels each way.
     */
    private void bob() {
        if (bobbingUp) {
            bobOffset--;
            if (bobOffset <= 0) {
                bobOffset = 1;
                bobbingUp = false;
            }
            move(0, -speed);
        }
        else {
            bobOffset++;
            if (bobOffset > 4) {
                bobOffset = 4;
                bobbingUp = true;
            }
            move(0, speed);
        }

        // A grounded bomb goes back to waiting in state 3; one still travelling resumes chase in
        // state 4.
        if (onGround) {
            setState(3);
        }
        else {
            setState(4);
        }
    }

    /**
     * Steps one pixel per tick toward targetX; the animateFrame call inside makes every fifth step
     * detour through state 1 for one bob tick before bob returns it to state 4.
     */
    private void chase() {
        if (caught) {
            // targetX is the x to reach: the actor moves right toward it when caught is
            // set, left otherwise, and becomes grounded on arrival.
            if (targetX > getX()) {
                move(1, 0);
                animateFrame();
            }
            else {
                onGround = true;
                setState(1);
            }
        }
        else {
            if (targetX < getX()) {
                move(-1, 0);
                animateFrame();
            }
            else {
                onGround = true;
                setState(1);
            }
        }
    }

    /**
     * Explodes in place and reports the drop event with Drop.TYPE_7 to the controller; because the
     * state then becomes 2, this runs once per entry into state 100.
     */
    protected void decayHp() {
        enterExplodedState();
        actorState.setValue(Drop.TYPE_7);
        controller.onDrop(actorState);
    }

    /**
     * Once the explosion animation reaches its last frame, the bomb is hidden and parked by reset.
     */
    private void waitForInput() {
        if (isLastFrame()) {
            reset();
        }
    }

    /**
     * Rises jumpSpeed pixels per tick and explodes when y is at or above the range minimum; that
     * setState(2) leaves previousState at 5, which hasJustRecovered reports.
     */
    private void checkRecover() {
        if (getY() <= GameState.getInstance().getRangeMin()) {
            enterExplodedState();
        }
        else {
            move(0, -jumpSpeed);
        }
    }

    /**
     * True only for a visible, on-screen bomb that has reached targetX.
     */
    public boolean canAttack() {
        if (isVisible() && isOnScreen() && onGround) {
            return true;
        }
        return false;
    }

    /**
     * Returns whether the change was accepted; every accepted change, including 2 to 2, records
     * previousState, and entering 2 plays the bomb sound.
     */
    public boolean setState(int state) {
        boolean valid = true;
        switch (this.state) {
            case 2:
                // states 5, 4 and 1 cannot interrupt state 2
                switch (state) {
                    case 5:
                    case 4:
                    case 1:
                        valid = false;
                        break;
                }
                break;
        }

        if (valid) {
            this.previousState = this.state;
            this.state = state;
            switch (state) {
                case 2:
                    GameProgress.getInstance().playBombSound();
                    break;
            }
        }
        return valid;
    }

    /**
     * True when the last accepted transition left state 5.
     */
    public boolean hasJustRecovered() {
        if (previousState == 5) {
            return true;
        }
        return false;
    }

    /**
     * State 0 is set first because state 2 accepts it; the bomb is then hidden, shrunk back to the
     * fall animation and placed at x -18 when caught is set or 258 otherwise, keeping its y.
     */
    public void reset() {
        setState(0);
        setVisible(false);
        enterFallState();
        if (caught) {
            setPosition(-18, getY());
        }
        else {
            setPosition(258, getY());
        }
    }

    /**
     * Sinks 2 pixels per tick and switches to state 100 once below the surface, so the explosion
     * and drop event follow on the next tick.
     */
    protected void drift() {
        move(0, 2);
        if (isBelowSurface()) {
            setState(100);
        }
    }

    /**
     * Ignores the rod and schedules the state-100 explosion and drop event for the next update.
     */
    public void copyFrom(FishingRod rod) {
        setState(100);
    }

    /**
     * Only the exploded bomb damages the angler; the result is whatever takeHit returns, and false
     * when nothing collides.
     */
    public boolean reelIfCollided(Angler angler) {
        boolean reeled = false;
        if (this.state == 2 && collidesWith(angler)) {
            reeled = angler.takeHit();
        }
        return reeled;
    }

    /**
     * A visible target inside the explosion is stopped via resetMovement; a target carrying an
     * effect is never caught, see canCatch.
     */
    public boolean tryCatch(GameActor target) {
        if (target == null) {
            return false;
        }

        if (this.state == 2 && target.isVisible()) {
            if (canCatch(target)) {
                target.resetMovement();
                return true;
            }
        }
        return false;
    }

    /**
     * Scans from the last element down and stops at the first target caught, so at most one target
     * is stopped per call.
     */
    public boolean tryCatchAny(GameActor[] targets) {
        if (targets == null) {
            return false;
        }

        if (state == 2) {
            // check whether the explosion reaches a target
            for (int i = targets.length - 1; i >= 0; i--) {
                if (targets[i].isVisible() && canCatch(targets[i])) {
                    targets[i].resetMovement();
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The reverse of tryCatch: a visible, unexploded bomb touching a visible actor explodes itself
     * and stops the other.
     */
    public boolean tryHit(GameActor other) {
        if (other == null) {
            return false;
        }

        if (this.state != 2
                && this.isVisible()
                && other.isVisible()) {
            if (collidesWith(other)) {
                enterExplodedState();
                other.resetMovement();
                return true;
            }
        }
        return false;
    }

    /**
     * Explodes on touching the effect of any visible actor that has one; the result is false in
     * every case, so callers see a hit only through the state change.
     */
    public boolean checkEffects(GameActor[] otherActor) {
        if (otherActor == null) {
            return false;
        }

        for (int i = otherActor.length - 1; i >= 0; i--) {
            GameActor other = otherActor[i];
            if (this.isVisible()
                    && other.isVisible()
                    && other.hasEffect) {
                ColdstoneEffect ef = other.effect;
                if (ef != null && this.collidesWith(ef)) {
                    enterExplodedState();
                }
            }
        }
        return false;
    }

    /**
     * An actor with hasEffect set shields itself: colliding with its effect only ticks that effect
     * and returns false, while other actors fall back to the base collision test.
     */
    private boolean canCatch(GameActor target) {
        if (target.hasEffect) {
            ColdstoneEffect effect = target.effect;
            if (effect != null && this.collidesWith(effect)) {
                effect.tick();
            }
            return false;
        }
        else {
            return super.collidesWith(target);
        }
    }

    /**
     * Lets other actors' catch logic hit this bomb: an unexploded bomb explodes, and an exploded
     * one is left alone.
     */
    public void resetMovement() {
        if (state != 2) {
            enterExplodedState();
        }
    }

    public boolean isExploded() {
        if (this.state == 2) {
            return true;
        }
        return false;
    }

    /**
     * Swaps to the 62x58 explosion strip anchored at its centre, keeping the current frame index,
     * with a hit box inset 5 pixels per side (52x48); setState(2) is always accepted, so the state
     * change and sound follow every call.
     */
    private void enterExplodedState() {
        setAnimation(ImageCache.getExplodeBombImage(), explodedFrames,
                getFrame(), 62,
                58, 31, 29);
        setHitBox(5, 5, 62 - 10, 58 - 10);
        setVisible(true);
        setState(2);
    }

    /**
     * Restores the 18x18 bomb frame anchored at its centre with a 14x14 hit box inset 3 pixels,
     * and reapplies the red image for type 12 after the animation is set to the plain bomb image.
     */
    private void enterFallState() {
        setAnimation(ImageCache.getBombImage(), fallFrames, 0,
                18,
                18, 9, 9);
        setHitBox(3, 3, 18 - 4, 18 - 4);
        if (getType() == 12) {
            setImage(ImageCache.getRedBombImage());
        }
    }

    /**
     * Launches the bomb from the side given by isOnLeftSide, which sets caught and so the
     * direction chase moves in; the launch hit box is 12x12 at offset 3. Because state 2 rejects
     * 4, this must run after reset has left the exploded state, or the bomb stays exploded.
     */
    public void onEnabledChanged(boolean isOnLeftSide) {
        caught = isOnLeftSide;
        setAnchor(9, 9);
        setHitBox(3, 3, 18 - 6, 18 - 6);
        setState(4);
        onGround = false;
        setVisible(true);
    }

    /**
     * Destination x that chase compares with getX each tick.
     */
    public void setTargetX(int targetX) {
        this.targetX = targetX;
    }

    /**
     * Returns the index after the 9 bytes written; for example, base data ending at 20 gives 29.
     */
    public int save(byte[] data, int startIndex) {
        int byteIndex = super.save(data, startIndex);

        // Layout after the base data is previousState (4 bytes), targetX (4 bytes) and onGround (1
        // byte); load must read in this order.
        System.arraycopy(ByteCodec.intToBytes(previousState), 0, data, byteIndex, 4);
        byteIndex += 4;

        System.arraycopy(ByteCodec.intToBytes(targetX), 0, data, byteIndex, 4);
        byteIndex += 4;

        int value = onGround ? 1 : 0;
        data[byteIndex++] = (byte) value;

        return byteIndex;
    }

    public int load(byte[] data, int startIndex) {
        int result = super.load(data, startIndex);

        // Animation and hit box are not stored, so a restored exploded actor rebuilds them from
        // state, before previousState is read, as the rebuild's setState overwrites it.
        if (state == 2) {
            enterExplodedState();
        }

        previousState = ByteCodec.bytesToInt(data, result);
        result += 4;

        targetX = ByteCodec.bytesToInt(data, result);
        result += 4;

        // Any byte other than 1 restores false.
        onGround = data[result++] == 1 ? true : false;
        return result;
    }
}
