/*
 * Runs the in-level screen around a GameScreen world, driven by an integer state that both paint
 * and update switch on. Key and tap input is turned into world keys 95 to 97, and held direction
 * keys are replayed each update. The world reports outcomes through onGameEvent, which sets states
 * that start win, lose or timeout animations and rebuild the soft keys. Soft keys and dialog
 * buttons come back through onDialogResult, which pauses, resumes, opens the inventory, advances
 * and saves the level, or changes screen. releaseResources then saves according to the
 * transitionActive and saveRequested flags.
 */
package com.mg.smsgame.fishingadventure;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mg.smsgame.main.DialogListener;

import unnamed.Angler;
import unnamed.Animation;
import unnamed.BaseScreen;
import unnamed.SoftKeyCommand;
import unnamed.Config;
import unnamed.Dialog;
import unnamed.Fonts;
import unnamed.GameInit;
import unnamed.GameScreen;
import unnamed.GameState;
import unnamed.GuiManager;
import unnamed.ImageCache;
import unnamed.ImageLoader;
import unnamed.InventoryScreen;
import unnamed.Log;
import unnamed.Rect;
import unnamed.ScoreDisplay;
import unnamed.Session;

public class ResultScreen extends BaseScreen implements DialogListener {

    private GameScreen gameWorld;
    private Image[] winImages;
    private Image[] loseImages;
    private GameManager manager;
    private int state;
    private Animation animation;
    private int frame;
    /**
     * Command ids for soft keys and dialog buttons, matched in onDialogResult. The left key in
     * state 2 uses the literal id 10.
     */
    private int nextCommand = 1, menuCommand = 2, replayCommand = 3, quitCommand = 4,
            bagCommand = 5, yesCommand = 8, noCommand = 9;
    private boolean animating;
    /**
     * Holds direction key 96 or 97, replayed into the world on every update in state 1. Key
     * release and the end-of-game events clear it.
     */
    private int lastKey;
    private int idleCounter;
    private ScoreDisplay scoreDisplay = new ScoreDisplay(ImageCache
            .getNumberGoalImage());
    private Image goalImage = ImageLoader.loadImage("/text/goal");
    private Image bossImage = null;

    private Rect camera = new Rect(Config.originX, Config.originY, Config.screenWidth, Config.screenHeight);

    /**
     * transitionActive makes releaseResources save the world, and saveRequested makes it select
     * slot 1.
     */
    private boolean transitionActive, saveRequested;
    /**
     * Resume countdown for state 13, counted in updates. It runs 60 updates and is shown as whole
     * units of 20.
     */
    private int countdown = 60;
    /**
     * Blocks a second next-level command so repeated presses cannot advance the level twice.
     */
    private boolean nextLevelPending;

    public ResultScreen() {
        Session.getInstance().stop();
        try {
            Config.SUBMARINE = true;
            setMenu(null);
            setListener(this);
            setFullScreen(false);
            manager = (GameManager) GuiManager.getInstance().screens;
            gameWorld = new GameScreen(this);

            // With a loaded save, the screen resumes in state 14 if it was created with mode 7,
            // otherwise in the state 13 countdown. Without one it starts at state 5 and resets the
            // saved state.
            boolean savedGameLoaded = gameWorld.load();
            animation = new Animation(winImages);

            winImages = new Image[2];
            winImages[0] = ImageLoader.loadImage("/gamestate/win/1");
            winImages[1] = ImageLoader.loadImage("/gamestate/win/2");

            loseImages = new Image[2];
            loseImages[0] = ImageLoader.loadImage("/gamestate/lose/1");
            loseImages[1] = ImageLoader.loadImage("/gamestate/lose/2");
            // The boss banner is loaded only on the last sub-stage, the only case in which
            // drawGoalBanner draws it.
            if (GameState.getInstance().isLastSubStage())
                bossImage = ImageLoader.loadImage("/text/defeatboss");
            Config.inGame = true;

            if (savedGameLoaded) {
                if (GameManager.getLastMode() == 7) {
                    setState(14);
                }else
                    setState(13);
            } else {
                setState(5);
                GameInit.resetState();
            }
            GameProgress.getInstance().setupLevel();

            Session.getInstance().play();
            setFullScreen(false);
            centerCamera();
            System.gc();
            Log.print(" Total Memory = " + Runtime.getRuntime().totalMemory() / 1024);
            Log.print(" Free  Memory = " + Runtime.getRuntime().freeMemory() / 1024);
            Log.print(" Used  Memory = "
                    + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime()
                    .freeMemory())
                    / 1024);
        } catch (Exception e) {
            // Any setup exception is logged, and construction ends with whatever fields were
            // already assigned.
            Log.printException(e);
        }
    }

    public void hideNotify() {
        gameWorld.pauseGame();
    }

    /**
     * State 10 means the game is paused behind a dialog or the inventory, so returning to the
     * foreground must not resume it. Only state 1 resumes.
     */
    public void showNotify() {
        if (state == 10) {
            Log.print(" PHONE HAVE JUST PAUSE, DO NOT LET RESUME GAME NOW.");
            return;
        }
        if (state == 1)
            gameWorld.resumeGame();
    }

    /**
     * The world is painted shifted by the camera, while animations and banners are placed at the
     * screen origin.
     */
    public void paint(Graphics g) {
        switch (state) {
            case 1:
                drawWorld(g);
                if (animating) {
                    animation.paint(g, Config.originX, Config.originY);
                }
                break;
            case 2:
                drawWorld(g);
                animation.paint(g, Config.originX, Config.originY);
                break;
            case 3:
                drawWorld(g);
                animation.paint(g, Config.originX, Config.originY);
                break;
            case 4:
                drawWorld(g);
                drawGoalBanner(g, Config.originX, Config.originY);
                break;
            case 5:
                drawUntilReady(g);
                break;
            case 8:
                drawWorld(g);
                break;
            case 9:
                drawWorld(g);
                break;
            case 10:
                drawWorldDimmed(g);
                break;
            case 11:
                drawWorld(g);
                break;
            case 12:
                drawWorld(g);
                animation.paint(g, Config.originX, Config.originY);
                break;
            case 13:
                drawWorldDimmed(g);
                // Integer division shows 3 at 60, 2 from 59 to 40, 1 from 39 to 20 and 0 below
                // that. The x centres the text because subtraction binds tighter than >>.
                String s = countdown / 20 + "";
                Fonts.digitFont.drawString(g, s, Config.screenWidth - Fonts.digitFont.getStringWidth(s)
                        >> 1, Config.screenHeight >> 1, 0);
                break;
            case 14:
                drawWorld(g);
                break;
        }
    }

    /**
     * Same clamped centring as the ending scene, but on a point 16 to the right of the lure.
     */
    private void centerCamera() {
        // get the center of hook point.
        int lx = gameWorld.getAngler().getLureX()+16;
        if (camera.width == 240) return;
        int x = lx - (camera.width >> 1);
        if (x < 0) x = 0;
        if ((x + camera.width) > 240) x = 0 + (240 - camera.width);
        camera.x = -x;
    }

    public void update() {
        Angler angler = gameWorld.getAngler();
        centerCamera();
        switch (state) {
            case 1:
                // Passing lastKey on every update makes a held direction key act on every frame.
                // frame cycles from 0 to 19.
                gameWorld.onKey(lastKey);
                gameWorld.tick(frame, true);
                frame++;
                if (frame == 2 * 10) {
                    frame = 0;
                }
                if (animating) {
                    animation.update();
                    // When the win animation ends, play moves to state 9 and the lure is hooked or
                    // cast depending on whether the angler is poisoned.
                    if (animation.isFinished()) {
                        setState(9);
                        if (angler.isPoisoned()) {
                            angler.setLureHook();
                        } else {
                            angler.setLureCast();
                        }
                        animating = false;
                    }
                }
                break;
            case 2:
                gameWorld.tick(frame, false);
                animation.update();
                break;
            case 3:
                gameWorld.tick(frame, false);
                animation.update();
                break;
            case 4:
                // The goal banner stays up for 25 updates, then play resumes in state 1.
                if (tickIdle()) {
                    setState(1);
                    gameWorld.resumeGame();
                }
                break;
            case 8:
                gameWorld.updateGame(frame);
                break;
            case 9:
                gameWorld.onTap(frame);
                gameWorld.tick(frame, false);
                break;
            case 12:
                gameWorld.tick(frame, false);
                animation.update();
                break;
            case 13:
                // The check comes before the decrement, so play resumes on the update after the
                // countdown reaches -1, the 62nd update in this state.
                if (countdown < 0) {
                    setState(1);
                    gameWorld.resumeGame();
                }
                countdown--;
                break;
            case 14:
                // Only in a boss round: opens the inventory over this screen, pauses the world and
                // writes state 10 directly, so the soft keys are not rebuilt. Otherwise state 14
                // stays unchanged.
                if (GameManager.bossRound) {
                    {
                        Config.SUBMARINE = true;
                        transitionActive = true;
                        InventoryScreen inventory = new InventoryScreen(this);
                        inventory.setSelectionListener(gameWorld);
                        inventory.setFullScreen(false);
                        manager.pushScreen(inventory);
                        state = 10;
                        gameWorld.pauseGame();
                    }
                }
                break;
        }
    }

    /**
     * Keys count only in state 1 and not while the win animation runs. Keys 96 and 97 are stored
     * as held keys, and any other key goes to the world once.
     */
    public void keyPressed(int key) {
        if (state == 1) {
            if (animating) {
                return;
            }

            if(key==97||key==96)
                lastKey = key;
            else
                gameWorld.onKey(key);
        }
    }

    /**
     * A tap right of the line x (angler x - anchor x + 22) becomes 96, a tap left of it becomes
     * 97, and a tap exactly on it becomes 0. A tap inside the 45 by 43 box starting at the angler
     * x and the lure y becomes 95 instead. Example: x 100 and anchor 10 put the line at 112, so a
     * tap at 150 gives 96.
     */
    public void pointerPressed(int x, int y) {
        int tapX = x-Config.originX;
        int tapY = y-Config.originY;
        Angler angler = gameWorld.getAngler();
        int hookLineX = angler.getX()- angler.getAnchorX()+22;
        int key =0;
        if (tapX > hookLineX) {
            key = 96;
        }else if (tapX < hookLineX){
            key =97;
        }
        if ((tapX>angler.getX())&&(tapX<angler.getX()+ 45)&&(tapY > ( + angler.getLureY())) && (tapY < ( + angler.getLureY() + 16 + 27))) {
            key =95;
        }
        keyPressed(key);
    }

    public void pointerReleased(int x, int y) {
        keyReleased(0);
    }

    /**
     * Any release clears the held key, whichever key it was.
     */
    public void keyReleased(int key) {
        lastKey = 0;
    }

    /**
     * 255 as an RGB value is pure blue.
     */
    private void fillBackground(Graphics g) {
        g.setColor(255);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
    }

    private void drawWorld(Graphics g) {
        fillBackground(g);
        gameWorld.paint(g, camera.x, camera.y, false);
    }

    private void drawWorldDimmed(Graphics g) {
        fillBackground(g);
        gameWorld.paint(g, camera.x, camera.y, true);
    }

    /**
     * Switches to state 8 on the first paint where isTransitionDone returns false. State 8 then
     * calls updateGame on each update.
     */
    private void drawUntilReady(Graphics g) {
        drawWorld(g);
        if (!manager.isTransitionDone()) {
            setState(8);
        }
    }

    /**
     * Centred in a 240 by 320 area offset by x and y. Otherwise the goal image, a 5 px gap and the
     * score digits are centred as one row. Example: widths 60 and 30 give length 95 and xx = x +
     * 72.
     */
    private void drawGoalBanner(Graphics g, int x, int y) {
        if (GameState.getInstance().isLastSubStage()) {
            g.drawImage(bossImage, x
                    + ((240 - bossImage.getWidth()) >> 1), y
                    + ((320 - bossImage.getHeight()) >> 1), 0);
        } else {
            int currentScore = GameState.getInstance().getRemainingScore();
            int length = goalImage.getWidth()
                    + scoreDisplay.getWidth(currentScore) + 5;
            int xx = x + ((240 - length) >> 1);
            int yy = y + ((320 - goalImage.getHeight()) >> 1);
            // draw entry
            g.drawImage(goalImage, xx, yy, 0);
            scoreDisplay.draw(g, currentScore, xx + 5 + goalImage.getWidth(), yy);
        }
    }

    /**
     * Returns true on every 25th call. The counter carries over between visits to state 4 but is
     * zeroed each time it fires.
     */
    private boolean tickIdle() {
        boolean flag = false;
        idleCounter++;
        if (idleCounter >= 25) {
            idleCounter = 0;
            flag = true;
        }
        return flag;
    }

    /**
     * Always stores the state and returns true. Places that write state = 10 directly skip
     * startStateAnimation and so keep their current soft keys.
     */
    public boolean setState(int state) {
        boolean flag = true;
        if (flag) {
            this.state = state;
            startStateAnimation();
        }
        return flag;
    }

    /**
     * States 2, 3 and 12 restart the shared animation with the win, lose or timeout frames and an
     * unlimited duration. The timeout frames are loaded again on each entry. Soft keys are rebuilt
     * for every state.
     */
    private void startStateAnimation() {
        int frameCount = 2;
        if (state == 2) {
            animation.start(winImages, Long.MAX_VALUE, frameCount, 10);
        } else if (state == 3) {
            animation.start(loseImages, Long.MAX_VALUE, frameCount, 10);
        } else if (state == 4) {

        } else if (state == 12) {
            Image[] timeoutImages =  {
                    ImageLoader.loadImage("/gamestate/timeout/1"),
                    ImageLoader.loadImage("/gamestate/timeout/2")};
            animation.start(timeoutImages, Long.MAX_VALUE, frameCount, 10);
        }
        setupButtons();
    }

    /**
     * States not listed here (4, 5, 10, 11 and 14) keep whatever soft keys they had.
     */
    private void setupButtons() {
        if (state == 2) {
            setLeftCommand(new SoftKeyCommand("Vật phẩm", 10));
            setRightCommand(new SoftKeyCommand("Chơi tiếp",nextCommand));
            setListener(this);
        } else if (state == 3
                || state == 12) {
            setLeftCommand(new SoftKeyCommand("Chơi lại", replayCommand));
            setListener(this);
        } else if (state == 9
                || state == 8) {
            setLeftCommand(null);
            setRightCommand(null);
            setListener(null);
        } else if (state == 1) {
            setRightCommand(new SoftKeyCommand("Trở về", menuCommand));
            if (gameWorld.isEnded()) {
                setLeftCommand(new SoftKeyCommand("Chơi lại", replayCommand));
            } else {
                setLeftCommand(new SoftKeyCommand("Túi đồ", bagCommand));
            }
            setListener(this);
        } else if (state == 13) {
            setRightCommand(null);
            setLeftCommand(null);
            setListener(this);
        }
    }

    /**
     * Handles both soft-key commands and confirm-dialog buttons. The menu command leaves at once
     * if the world has ended, and otherwise pauses the game and asks for confirmation, with Yes or
     * No handled below.
     */
    public void onDialogResult(int dialogId, int result) {
        if (result == menuCommand) {
            if (gameWorld.isEnded()) {
                manager.changeScreen(5, 2, false);
            } else {
                state = 10;
                gameWorld.pauseGame();
                Dialog dialog = GuiManager.createDialogTwoButtons("Chú ý",
                        "Bạn có muốn thoát khỏi trò chơi?","Có",
                        yesCommand, "Không",
                        noCommand, 1);
                dialog.setListener(this);
                dialog.setCancelable(false);
                GuiManager.getInstance().screens.showDialog(dialog);
            }
        } else if (result == nextCommand) {
            if (nextLevelPending) {
                return;
            }
            nextLevelPending = true;
            transitionActive = false;
            // The next level is read before advanceSubLevel: from level 3, level 4 is unlocked.
            // The game is then saved in slot 1 before the screen changes.
            int nextLevel = GameState.getInstance().getLevel()+1;
            Log.print(" nextLevel = " + nextLevel);
            GameState.getInstance().advanceSubLevel();
            GameState.getInstance().unlockLevel(nextLevel);
            GameInit.setSlot(1);
            GameInit.saveGame();
            manager.changeScreen(5, 6,  false);
        } else if (result == replayCommand) {
            transitionActive = false;
            manager.changeScreen(5, 5, false);
        } else if (result == quitCommand) {
            if (state == 1) {
                manager.changeScreen(5,  7, false);
                state = 10;
                gameWorld.pauseGame();
            }
        } else if (result == bagCommand) {
            // Ignored once the world has ended. Setting transitionActive makes the world be saved
            // if this screen is released while the inventory is open.
            if (gameWorld.isEnded()) {
                return;
            }
            transitionActive = true;
            InventoryScreen inventory = new InventoryScreen(this);
            inventory.setSelectionListener(gameWorld);
            inventory.setFullScreen(false);
            manager.pushScreen(inventory);
            state = 10;
            gameWorld.pauseGame();
        } else if (result == yesCommand) {
            // transitionActive is set only when not on the last level, so releaseResources saves the
            // world only then.
            if (gameWorld.isEnded() == false)
                transitionActive = true;
            else
            {
                transitionActive = false;
            }
            GuiManager.getInstance().closeDialog(false);
            manager.changeScreen(5, 2, true, true);
        } else if (result == noCommand) {
            transitionActive = false;
            setState(1);
            gameWorld.resumeGame();
            GuiManager.getInstance().closeDialog(false);
        }
        else if (result == 10) {
            // The left key of state 2 does the same advance and save as the next command, but sets
            // a new FishingGameScreen(6) directly. SUBMARINE is cleared only after setScreen.
            if (nextLevelPending) {
                return;
            }
            nextLevelPending = true;
            transitionActive = false;
            int nextLevel = GameState.getInstance().getLevel()+1;
            GameState.getInstance().advanceSubLevel();
            GameState.getInstance().unlockLevel(nextLevel);
            GameInit.setSlot(1);
            GameInit.saveGame();
            // goto play
            BaseScreen newScreen = new FishingGameScreen(6);
            manager.setScreen(newScreen,true,true);
            Config.SUBMARINE = false;

        }
    }

    /**
     * Events 2, 3 and 12 clear the held key, stop the world and show the win, lose or timeout
     * animation. Events 2 and 9 also mark the game for a slot-1 save on release.
     */
    public void onGameEvent(int type) {
        if (type == 2) {
            saveRequested = true;

            lastKey = 0;
            setState(2);
            gameWorld.stopGame();
        } else if (type == 3) {

            lastKey = 0;
            setState(3);
            gameWorld.stopGame();
        } else if (type == 12) {
            lastKey = 0;
            setState(12);
            gameWorld.stopGame();
        } else if (type == 4) {
            setState(4);
            startStateAnimation();
        } else if (type == 9) {
            saveRequested = true;
            lastKey = 0;
            setState(9);
        } else if (type == 8) {
            setState(8);
        } else if (type == 15) {
            // Starts a 3000-long win animation and hides the soft keys without changing state. The
            // state 1 update ends it and moves on.
            lastKey = 0;
            gameWorld.stopGame();
            animating = true;
            animation.start(winImages, 3000, 2, 10);
            setRightCommand(null);
            setLeftCommand(null);
        } else if (type == 11) {
            // Clears the save-on-release flag and resumes play in state 1.
            transitionActive = false;
            gameWorld.resumeGame();
            setState(1);
        }
    }

    public void releaseResources() {
        // Any exception from saving is printed and not rethrown.
        try {
            if (transitionActive) {
                gameWorld.save();
            }

            if (saveRequested) {
                GameInit.setSlot(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isReady() {
        return true;
    }

    public void restoreVolume() {
        // Restores the default slot, which the MIDlet's init sets to 3, and resets the saved
        // state.
        GameInit.setSlot(Config.defaultSlot);
        GameInit.resetState();
    }


    public void goToNext() {
        // Same screen change as the next command, but with no level advance and no save.
        GuiManager
                .getScreens()
                .changeScreen(5, 6,false);
    }
}
