/*
 * Runs a timed play round. A countdown cutscene comes first, then the playing state, in which the
 * angler moves, bait, fish and hazard actors update, and collisions and drops turn into score.
 * Every actor registers this screen as its controller, so catches come back through onDrop, which
 * updates the score counter and the flying score popups. Held left/right input is kept in
 * pendingKey and applied once per update. A five-second timer places the fish and hazards again.
 * The back command pauses all timers behind a confirmation dialog.
 */
package unnamed;

import com.mg.smsgame.fishingadventure.GameProgress;
import com.mg.smsgame.main.DialogListener;
import javax.microedition.lcdui.Graphics;

public class PromotionScreen extends BaseScreen implements DropListener, DialogListener {
    // group recource obj

    private static final int STATE_CUTSCENE = 1;
    private static final int STATE_PLAYING = 2;
    private int state;
    private Angler angler = new Angler(6);
    private Fish[] enemies;
    private Player[] hazards;
    private Pickup[] baits;
    private SunSkyBackground sky = new SunSkyBackground();  // game background and effect background
    private ScorePopup effects;    // Score flying after completing the occurrence activity
    private ScoreCounter popup;       
    private int frameCount;
    /**
     * Only the x is changed later, by updateCamera; it holds the negated left edge of the view.
     */
    private Rect camera = new Rect(Config.offsetX, Config.offsetY, Config.screenWidth, Config.screenHeight);    // camper cordinate
    /**
     * When it expires during play, the enemies and hazards are placed again and the timer
     * restarts.
     */
    private Timer timer = TimerFactory.getInstance().createTimer(5000);
    private Bubble[] bubbles = new Bubble[5];
    /**
     * Counts frames since the last bubble spawn; it resets to 0 at the 25-frame threshold only
     * when a bubble is free.
     */
    private int spawnCounter;
    /**
     * Held direction key, 0 when none; it is applied every playing frame until a release clears
     * it.
     */
    private int pendingKey;
    // count ready state ~> state playing
    private int countdown = 70;

    public PromotionScreen() {
        Config.gameRunning = true;
        // angler
        angler.setPosition(97, GameState.getInstance().getRangeMin() - 16);
        // boxes
        enemies = new Fish[4];
        for (int i = 0; i < enemies.length; i++) {
            enemies[i] = new Fish(3, 3);
            enemies[i].setController(this);
        }
        // nets
        hazards = new Player[3];
        for (int i = 0; i < hazards.length; i++) {
            hazards[i] = new Player(2);
            hazards[i].setController(this);
        }
        // weight
        baits = new Pickup[4];
        for (int i = 0; i < baits.length; i++) {
            baits[i] = new Pickup(1);
            baits[i].setController(this);
        }
        // create bubble
        for (int i = 0; i < bubbles.length; i++) {
            bubbles[i] = new Bubble();
            bubbles[i].setSpeed(1);
        }
        effects = new ScorePopup();
        popup = new ScoreCounter(0);

        // Actors are placed before play starts, with the same calls the timer repeats later,
        // except the flag passed to placeActors is false here.
        GameScreen.placeActors(enemies, false);
        GameScreen.layoutPlayers(hazards);
        GameScreen.placeActors(hazards, false);
        MoveSequencer.chooseSequence();
        MoveSequencer.moveAll(baits);
        this.setBackCommand(new SoftKeyCommand("Trở về", 1));
        this.setMenu((Menu) null);
        this.setListener(this);
        // The session is paused while sound loads and the second level is set up, then resumed.
        Session.getInstance().pause();
        Sound.getInstance().load();
        GameProgress.getInstance().setupSecondLevel();
        Session.getInstance().play();
        // setState only starts timers when entering play, so timers stay as they were until the
        // countdown ends.
        setState(STATE_CUTSCENE);
    }

    @Override
    public void keyPressed(int key) {
        // Direction keys are held for repeated movement; any other key, including 95 for the hook,
        // acts once at once.
        if (key == 97 || key == 96) {
            pendingKey = key;
        } else {
            handleKey(key);
        }
    }

    @Override
    public void pointerPressed(int px, int py) {
        px = px - Config.offsetX;
        py = py - Config.offsetY;
        int key = 0;
        // The angler's screen centre is its x minus its anchor plus 22; taps right of it map to
        // 96, left to 97, and exactly on it to 0.
        int anglerCenterX = angler.getX() - (angler.getAnchorX()) + 22;
        if (px > anglerCenterX) {
            key = 96;
        } else if (px < anglerCenterX) {
            key = 97;
        }
        // A tap within 45 pixels right of the angler and 43 pixels below the lure overrides the
        // direction with 95.
        if (px > angler.getX() && px < angler.getX() + 45) {
            if (py > angler.getLureY() && py < angler.getLureY() + 16 + 27) {
                key = 95;
            }
        }
        keyPressed(key);
    }
    @Override
    public void pointerReleased(int px, int py) {
        // Any touch release clears the held direction, like a key release.
        keyReleased(0);
    }
    public void keyReleased(int key) {
        pendingKey = 0;
    }

    private void fillBackground(Graphics g) {
        // The whole screen is cleared with colour 255 before the sky draws over it.
        g.setColor(255);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
    }

    @Override
    public void paint(Graphics g) {
        fillBackground(g);
        sky.paint(g, camera.x, camera.y);
        if (state == STATE_CUTSCENE) {
            String s = new StringBuffer().append(this.countdown / 20).toString();
            Fonts.large.drawString(g, s, Config.screenWidth - Fonts.large.getStringWidth(s) >> 1,
                    Config.screenHeight >> 1, 0);
        }
        // bubbles
        for (int i = 0; i < bubbles.length; i++) {
            bubbles[i].paint(g, camera.x, camera.y);
        }

        // boxes
        for (int i = 0; i < enemies.length; i++) {
            enemies[i].paint(g, camera.x, camera.y);
        }

        // nets
        for (int i = 0; i < hazards.length; i++) {
            hazards[i].paint(g, camera.x, camera.y);
        }

        // baits
        for (int i = 0; i < baits.length; i++) {
            baits[i].paint(g, camera.x, camera.y);
        }
        angler.paint(g, camera.x, camera.y);

        // The score counter is drawn at screen coordinates, not shifted by the camera.
        popup.paint(g, 0, 0);

        // pop-up effect
        effects.paint(g, camera.x, camera.y, 1);
    }

    public void handleKey(int keyCode) {
        if (keyCode == 97) {
            angler.moveLeft(true);
        } else if (keyCode == 96) {
            angler.moveRight(true);
        } else if (keyCode == 95) {
            angler.resetHook();
        }
        // Runs on every call, including the per-frame call with pendingKey 0, so the sky is
        // attached to the angler each frame.
        sky.attach(angler);
    }

    public void update() {

        if (state == STATE_CUTSCENE) {
            // The state switches when countdown reaches -1, i.e. after 71 cutscene frames.
            if (countdown < 0) {
                setState(STATE_PLAYING);
            }
            countdown--;
        } else if (state == STATE_PLAYING) {
            handleKey(pendingKey);
            sky.update();
            this.updateBubbles();
            this.popup.update();
            this.effects.update();
            updateCamera();
            // baits
            if (MoveSequencer.isFinished()) {
                MoveSequencer.chooseSequence();
            } else {
                MoveSequencer.update(baits);
            }
            // boxes
            for (int i = 0; i < enemies.length; i++) {
                enemies[i].update(frameCount);
            }
            // nets
            for (int i = 0; i < hazards.length; i++) {
                hazards[i].update(frameCount);
            }
            // weight
            for (int i = 0; i < baits.length; i++) {
                baits[i].update(frameCount);
            }
            // update picker
            angler.updateAngler(frameCount);
            // Collisions are resolved after every actor and the angler have moved for this frame.
            resolveCollisions();
            if (timer.isExpired()) {
                GameScreen.placeActors(enemies, true);
                GameScreen.layoutPlayers(hazards);
                GameScreen.placeActors(hazards, true);
                timer.restart();
            }
        }
        Sound.getInstance().update();
    }

    private void updateCamera() {
        int focusX = angler.getLureX() + 16;
        // A 240-wide view shows the whole play field, so no scrolling is needed.
        if (camera.width == 240) {
            return;
        }
        // Example with a 176-wide view and focus 166: left 78 would end at 254, so it is clamped
        // to 64 and camera.x becomes -64.
        int left = focusX - (camera.width >> 1);
        if (left < 0) {
            left = 0;
        }
        if (left + camera.width > 240) {
            left = 0 + (240 - camera.width);
        }
        camera.x = -left;
    }

    private void setState(int newState) {
        this.state = newState;
        // Entering play resumes every timer, including the reposition timer.
        if (newState == STATE_PLAYING) {
            TimerFactory.getInstance().resumeAll(null);
        }
    }

    private void resolveCollisions() {
        // The angler gets the current actor arrays each frame before hazards are checked.
        angler.setBoxes(enemies);
        angler.setNets(hazards);
        angler.setWeights(baits);
        Player net;

        for (int i = hazards.length - 1; i >= 0; i--) {
            net = hazards[i];
            if (net.isExploded()) {
                for (int j = hazards.length - 1; j >= 0; j--) {
                    // An exploded hazard resets the movement of every other hazard that is not
                    // exploded and overlaps it, then tries to catch fish and bait.
                    if ((j != i) && (!hazards[j].isExploded()) && (net.collidesWith((Sprite) hazards[j]))) {
                        hazards[j].resetMovement();
                    }
                }
                net.tryCatchAny(enemies);
                net.tryCatchAny(baits);
            }
        }
    }


    private void updateBubbles() {
        // At most one bubble starts per 25 frames, because the counter resets as soon as one
        // inactive bubble is restarted.
        this.spawnCounter++;
        for (int i = 0; i < bubbles.length; i++) {
            Bubble bubble = bubbles[i];
            bubble.update();
            if (bubble.isFinished()) {
                bubble.setActive(false);
            }
            if (this.spawnCounter >= 25 && !bubble.isActive()) {
                this.spawnCounter = 0;
                bubble.setSpeed(3);
                // A restarted bubble moves at speed 3 from a random x between 20 and 220 at the
                // range maximum.
                bubble.startAt(GameScreen.randomInRange(20, 220), GameState.getInstance().getRangeMax());
            }
        }
    }
 
    public void onDrop(Drop source) {
        int dropType = source.getValue();
        // The drop's target is the actor that triggered it; its type and depth choose the score
        // below.
        GameActor picker = (GameActor) source.getTarget();
        // Type 1 scores by actor type: 1 gives its layer value, 2 takes 50 off, 3 depends on
        // depth. The score doubles when the angler has double score, but the popup always shows the
        // base amount.
        if (dropType == Drop.TYPE_1) {
            // increase score
            switch (picker.getType()) {
                case 1:
                    boolean b = false;
                    int root = picker.getLayer();
                    if (angler.hasDoubleScore()) {
                        popup.addScore(root * 2);
                    } else {
                        popup.addScore(root);
                    }

                    effects.addScore(root, b, picker.getOriginX(), picker.getOriginY());
                    effects.show();
                    break;
                case 2:
                    boolean c = false;
                    popup.addScore(-50);
                    effects.addScore(-50, c, picker.getX() - (picker.getAnchorX()) + (picker.getWidth() >> 1),
                            picker.getY() - (picker.getAnchorY()) + (picker.getHeight() >> 1));
                    effects.show();
                    break;
                case 3:
                    // Example: depth 1 adds 500, or 1000 with double score, then sets depth 3, so
                    // later drops from that actor add 10 (or 20).
                    switch (picker.getDepth()) {
                        case 1:
                            boolean d = false;
                            if (angler.hasDoubleScore()) {
                                popup.addScore(1000);
                            } else {
                                popup.addScore(500);
                            }

                            effects.addScore(500, d, picker.getOriginX(), picker.getOriginY());
                            effects.show();
                            picker.setDepth(3);
                            break;
                        case 2:
                            // Depth 2 gives no score and only poisons the angler.
                            angler.setPoisoned(true);
                            break;
                        case 3:
                            boolean e = false;
                            if (angler.hasDoubleScore()) {
                                popup.addScore(20);
                            } else {
                                popup.addScore(10);
                            }

                            effects.addScore(10, e, picker.getOriginX(), picker.getOriginY());
                            effects.show();

                    }
            }
        }
    }

    public void onDialogResult(int dialogId, int response) {
        // Response 1 is the back command; timers pause while the two-button confirmation is shown.
        if (response == 1) {
            TimerFactory.getInstance().pauseAll(null);
            Dialog dialog = GuiManager.createDialogTwoButtons("modsite.example", "Cập nhật hack mới nhất tại modsite.example", "Có", 2, "Không", 3, 1);
            dialog.setListener(this);
            GuiManager.getInstance().screens.showDialog(dialog);
        } else if (response == 2) {
            GuiManager.getInstance().closeDialog(false);
            GuiManager.getScreens().changeScreen(5, 2, true, true);
        } else {
            if (response == 3) {
                // Declining closes the dialog and resumes the paused timers.
                TimerFactory.getInstance().resumeAll(null);
                GuiManager.getInstance().closeDialog(false);
            }
        }
    }
}
