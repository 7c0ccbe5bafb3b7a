/*
 * Plays a scripted ending scene as a state machine. The states run in the order 1, 3, 4, 6, 5, 2,
 * 7. In state 1 moveRight is called until the hook's x reaches 97. In state 3 targets are laid
 * beside the hook one at a time and then launched. State 4 flickers the screen and state 6 holds
 * it black. In state 5 the fish are advanced one by one. State 2 resets saved progress and shows
 * the win prompt, and state 7 asks for a screen change. States 4 and 6 advance inside paint(), the
 * others inside update(), so their timing counts painted frames rather than updates.
 */
package com.mg.smsgame.fishingadventure;

import javax.microedition.lcdui.Graphics;

import unnamed.Angler;
import unnamed.BaseScreen;
import unnamed.Bubble;
import unnamed.Config;
import unnamed.GameScreen;
import unnamed.GameState;
import unnamed.GuiManager;
import unnamed.MountainBackground;
import unnamed.Pickup;
import unnamed.Rect;
import unnamed.Session;
import unnamed.Sound;
import unnamed.Target;
import unnamed.TipManager;
import unnamed.GameInit;

/**
 * Ending scene: the hook moves in, targets are released, then the fish appear.
 *
 */
public class FishingScreen extends BaseScreen {
    /**
     * State ids stored in gameState. Follow the switches in update(), paint() and setState()
     * rather than the names.
     */
    public static final int POPULATE_FISH = 1;
    public static final int GAME_COMPLETE = 2;
    public static final int GAME_OVER = 3;
    public static final int PAINT_TITLE_FOREVER = 4;
    public static final int POPULATE_BULLET = 5;
    public static final int PAINT_TITLE_ONCE = 6;
    public static final int EXIT_SCREEN = 7;
    /**
     * Both delays count update() calls: a new fish or a new target every 10 updates.
     */
    private static final int FISH_POPULATED_DELAY = 10;
    private static final int BULLET_DELAY = 10;
    /**
     * This is larger than the 7 targets, so after the last placement at update 70 updateTargets
     * waits three more delays and launches at update 100.
     */
    private static final int BULLETS_IN_MAGAZINE = 10;
    private Angler hook;
    private Pickup[] fishes;
    private MountainBackground scenery;
    private int particleTimer;
    private Bubble[] particles;
    private int gameState, titleAnimTimer;
    private boolean isLowFrame;
    /**
     * fishTimer starts at 25, above FISH_POPULATED_DELAY, so the first fish is advanced on the
     * very first update of state 5 instead of after 10.
     */
    private int fishIndex, fishTimer = 25;
    private int bullet_timer;
    private int bullet_index;
    private Target[] targets;

    /**
     * Viewport over the world. Only x changes, in centerCamera, and it is stored negated so it can
     * be passed straight to paint as an offset.
     */
    private Rect camera = new Rect(Config.originX, Config.originY, Config.screenWidth, Config.screenHeight);

    public FishingScreen() {
        // While this flag is set GameManager.createStartScreen returns null.
        // GameManager.createScreen clears it again when the next screen is built.
        Config.SUBMARINE = true;
        hook = new Angler(6);
        // Starts the hook off the left edge, 16 above the range minimum. onHookPulled then moves
        // it until x reaches 97.
        hook.setPosition(-45, GameState.getInstance().getRangeMin() - 16);
        scenery = new MountainBackground();
        particles = new Bubble[10];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new Bubble();
            particles[i].setSpeed(3);
        }

        // populate fishes
        fishes = new Pickup[15];
        for (int i = 0; i < fishes.length; i++) {
            fishes[i] = new Pickup(1);
            // Picks one of three depths at random: 0 gives 2, 1 gives 6, 2 gives 5.
            int type = GameScreen.randomBelow(3);
            if (type == 0) {
                fishes[i].setDepth(2);
            } else if (type == 1) {
                fishes[i].setDepth(6);
            } else if (type == 2) {
                fishes[i].setDepth(5);
            }
            fishes[i].setTriggered(false);
        }

        // Fixed spawn spots, one per fish. They index up to 14, so the array needs 15 entries.
        fishes[0].setPosition(165, 242);
        fishes[1].setPosition(55, 234);
        fishes[2].setPosition(82, 223);
        fishes[3].setPosition(130, 229);
        fishes[4].setPosition(165, 222);
        fishes[5].setPosition(95, 249);
        fishes[6].setPosition(182, 253);
        fishes[7].setPosition(118, 234);
        fishes[8].setPosition(60, 224);
        fishes[9].setPosition(145, 249);
        fishes[10].setPosition(45, 229);
        fishes[11].setPosition(25, 239);
        fishes[12].setPosition(15, 259);
        fishes[13].setPosition(225, 249);
        fishes[14].setPosition(230, 269);

        // Seven targets, parked at (-50, -50) until updateTargets places them beside the hook.
        targets = new Target[7 + 0];
        for (int i = 0; i < targets.length; i++) {
            targets[i] = new Target(i);
            targets[i].setPosition(-50, -50);
        }
        setState(POPULATE_FISH);

        // Sets the camera here because paint may run before the first update.
        centerCamera();

        // Silences every sound and the current session before the "ending" track starts.
        Sound.getInstance().stopAll();
        Session.getInstance().stop();
        Session session = Session.getInstance();
        session.setMusic("ending", -1);
        session.play();
    }

    /**
     * Clears to blue on every frame, then draws according to the state. States 4 and 6 also count
     * frames here and change state.
     */
    public void paint(Graphics g) {
        clearScreen(g);

        switch (gameState) {
            case PAINT_TITLE_FOREVER:
                titleAnimTimer++;
                // After 20 painted frames alternating black and scene, moves to state 6, sets the
                // lure bite and vibrates for 150.
                if (titleAnimTimer >= 20 * 1) {
                    setState(PAINT_TITLE_ONCE);
                    hook.setLureBite();
                    GuiManager.getInstance().vibrate(150);
                } else {
                    if (isLowFrame) {
                        fillBlack(g);
                        isLowFrame = false;
                    } else {
                        drawScene(g);
                        isLowFrame = true;
                    }
                }
                break;
            case PAINT_TITLE_ONCE:
                titleAnimTimer++;
                fillBlack(g);
                // BULLET_DELAY / 2 is 5, so the screen stays black for five painted frames before
                // fish release (state 5) begins.
                if (titleAnimTimer >= BULLET_DELAY / 2) {
                    setState(POPULATE_BULLET);
                }
                break;
            default:
                drawScene(g);
                break;
        }
    }

    private void fillBlack(Graphics g) {
        g.setColor(0x0);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
    }

    /**
     * Draw order is scenery, targets, hook, bubbles, then fish, so each later layer covers the
     * ones before it.
     */
    private void drawScene(Graphics g) {
        // draw background, hook... etc
        scenery.paint(g, camera.x, camera.y);
        for (int i = 0; i < targets.length; i++) targets[i].paint(g, camera.x, camera.y);
        hook.paint(g, camera.x, camera.y);
        for (int i = 0; i < particles.length; i++) {
            particles[i].paint(g, camera.x, camera.y);
        }

        for (int i = 0; i < fishes.length; i++) {
            fishes[i].paint(g, camera.x, camera.y);
        }
    }

    /**
     * Called once per update in state 1. Each call moves the hook, and the first call that leaves
     * x at 97 or more starts target placement (state 3).
     */
    public void onHookPulled(int hookOffset) {
        hook.moveRight(false);
        if (hook.getX() >= 97) {
            setState(GAME_OVER);
        }
    }

    /**
     * Every 10 updates the next target is placed 22 to the right of the hook. Indexes 7 to 9 have
     * no target and only pass time. Trace: placements at updates 10, 20, ... 70, then at update
     * 100 bullet_index is 10, so all targets launch and state 4 begins.
     */
    private void updateTargets() {
        bullet_timer++;
        if (bullet_timer >= BULLET_DELAY) {
            bullet_timer = 0;
            if (bullet_index < targets.length) {
                targets[bullet_index].placeAt(hook.getX() + 22, hook.getY());
            }
            bullet_index++;
        }
        if (bullet_index >= BULLETS_IN_MAGAZINE) {
            setState(PAINT_TITLE_FOREVER);
            for (int i = 0; i < targets.length; i++) targets[i].launch();
        }
    }

    /**
     * Fish k is advanced at update 1 + 10k, so fish 14 goes at update 141. At update 151 fishIndex
     * is 15, which is past the array, and state 2 is set instead.
     */
    private void updateFish() {
        fishTimer++;
        if (fishTimer >= FISH_POPULATED_DELAY) {
            fishTimer = 0;
            if (fishIndex >= fishes.length) {
                setState(GAME_COMPLETE);
            } else fishes[fishIndex].advance();
            fishIndex++;
        }

    }

    /**
     * Centres the view on a point 11 to the right of the lure, clamped to a 240-wide world. A
     * 240-wide screen needs no scrolling. Example with width 176: lx 150 gives x 62 and camera.x
     * -62. lx 200 gives x 112, which is clamped to 64.
     */
    private void centerCamera() {
        // get the center of hook point.
        int lx = hook.getLureX() + 11;
        if (camera.width == 240) return;
        int x = lx - (camera.width >> 1);
        if (x < 0) x = 0;
        if ((x + camera.width) > 240) x = 0 + (240 - camera.width);
        camera.x = -x;
    }

    /**
     * Runs in this order: camera, then the state step, then scenery, bubbles, hook, targets and
     * fish, and last the end-of-target check.
     */
    public void update() {
        centerCamera();
        switch (gameState) {
            case POPULATE_FISH:
                onHookPulled(0);
                break;
            case GAME_COMPLETE:
                saveProgress();
                GuiManager.getInstance().showWinPrompt();
                setState(EXIT_SCREEN);
                break;
            case GAME_OVER:
                updateTargets();
                break;
            case POPULATE_BULLET:
                updateFish();
                break;
            // EXIT_SCREEN is never left here, so the change is requested on every update until
            // this screen is replaced.
            case EXIT_SCREEN:
                GuiManager.getInstance().screens.changeScreen(
                        9,
                        2, false, false);
                break;
		}

        scenery.update();
        // A free bubble restarts only once 25 updates have passed, and each restart zeroes the
        // timer. At most one bubble starts per 25 updates, at a random x from 20 to 220 on the
        // range maximum.
        particleTimer++;
        // move and release particles
        for (int i = 0; i < particles.length; i++) {
            Bubble particle = particles[i];
            particle.update();
            if (particle.isFinished()) particle.setActive(false);
            if (particleTimer >= 25 &&
                    !particle.isActive()) {
                particleTimer = 0;
                particle.setSpeed(3);
                particle.startAt(GameScreen.randomInRange(20, 220),
                        GameState.getInstance().getRangeMax());
            }
        }
        // update the player, move forward...etc
        hook.updateAngler(0);

        for (int i = 0; i < targets.length; i++) targets[i].update(0);
        for (int i = 0; i < fishes.length; i++) fishes[i].update(0);

        // check for end of the target stage
        if (gameState == GAME_OVER) {
            checkLevelComplete();
        }
    }

    /**
     * Once every target reports inactive, jumps to state 6 (black screen) and skips the state 4
     * flicker.
     */
    private void checkLevelComplete() {
        // the stage ends once no target is active any more
        int num = 0;
        for (int i = 0; i < targets.length; i++) {
            if (!targets[i].isActive()) num++;
        }
        if (num == targets.length) {
            setState(PAINT_TITLE_ONCE);
        }
    }

    /**
     * 255 as an RGB value is 0x0000FF, pure blue.
     */
    private void clearScreen(Graphics g) {
        g.setColor(255);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
    }

    /**
     * Entering state 6 zeroes titleAnimTimer, and entering state 5 puts every target into state 4.
     * Entering state 4 does not reset the timer, so it counts on from its current value, which is
     * 0 the first time.
     */
    private void setState(int state) {
        this.gameState = state;
        // reset timers
        switch (gameState) {
            case PAINT_TITLE_ONCE:
                titleAnimTimer = 0;
                break;

            case POPULATE_BULLET:
                for (int i = 0; i < targets.length; i++) {
                    targets[i].setState(4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the game state for a new game, the sub-level, the score and the tips, all between
     * beginSave and endSave.
     */
    private void saveProgress() {
        GameInit.beginSave();
        GameState.getInstance().startNewGame();
        GameState.getInstance().resetSubLevel();
        GameState.getInstance().resetScore();
        TipManager.getInstance().resetTips();
        GameInit.endSave();
    }
}
