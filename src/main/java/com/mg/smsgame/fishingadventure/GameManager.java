/*
 * Manages the game's screens as a stack. It starts with a wait screen, builds each screen from a
 * numeric id in createScreen, and picks a transition effect for ids 3 and 5. It also resumes and
 * pauses the background music on show and hide notifications. createScreen records the last mode
 * and id in static fields: setScreen reads the id, and ResultScreen reads the mode through
 * getLastMode. When mode is 5, ids 2, 5, 6 and 11 first release progress, timers and cached
 * images.
 */
package com.mg.smsgame.fishingadventure;

import unnamed.BaseScreen;
import unnamed.BounceTween;
import unnamed.ColumnWipeLeftEffect;
import unnamed.ColumnWipeRightEffect;
import unnamed.Config;
import unnamed.Effect;
import unnamed.ImageCache;
import unnamed.Log;
import unnamed.MapScreen;
import unnamed.GameScreen;
import unnamed.PromotionScreen;
import unnamed.RowWipeDownEffect;
import unnamed.RowWipeUpEffect;
import unnamed.Screen;
import unnamed.SceneStack;
import unnamed.Session;
import unnamed.ShopScreen;
import unnamed.TimerFactory;
import unnamed.ZigzagBarEffect;
import unnamed.ZoomTween;

public class GameManager extends SceneStack {

    /**
     * Set to true when a screen is created with mode 5 and id 7, and nothing here sets it back.
     * ResultScreen reads it in state 14.
     */
    public static boolean bossRound = false;
    public GameManager() {
        super(true);
        pushScreen(new WaitScreen());
    }

    /**
     * Returns null while SUBMARINE is set or the current id is negative. With no current screen
     * the id is 2, and id 0 also maps to 2, so current id 3 yields FishingGameScreen(3).
     */
    public Screen createStartScreen() {
        if (Config.SUBMARINE)
            return null;
        int screenId = 2;
        if (currentScreen != null) {
            screenId = currentScreen.getId();
        }
        if (screenId < 0)
            return null;

        if (screenId == 0)
            screenId = 2;
        return new FishingGameScreen(screenId);
    }

    /**
     * Exceptions from the superclass are logged and dropped so the music still resumes. hideNotify
     * does the same for pausing.
     */
    public void showNotify() {
        try {
            super.showNotify();
        } catch (Exception e) {
            Log.print(" exception showNotify()");
        }
        Session.getInstance().play();
        Log.print("BackgroundMusic play " + Config.musicState);
    }

    public void hideNotify() {
        try {
            super.hideNotify();
        } catch (Exception e) {
            Log.print("exception hideNotify");
        }
        Session.getInstance().pause();
        Log.print("BackgroundMusic pause " + Config.musicState);
    }

    /**
     * Written only by createScreen, so they always describe the most recently created screen.
     */
    private static int lastScreenId, lastMode;

    public void setScreen(BaseScreen scr, boolean closeCurrent,
                          boolean checkSetupCondition) {
        // Memory is released when screen 3 is set right after createScreen last built id 5.
        if (scr.getId() == 3 &&
                lastScreenId == 5)
            releaseMemory();
        super.setScreen(scr, closeCurrent, checkSetupCondition);
    }

    public void createEffects() {
        // Six effects. Entries 0 and 3 are the same type, so the random pick for id 3 gets a left
        // column wipe 2 times in 6.
        effects = new Effect[6];
        effects[0] = new ColumnWipeLeftEffect();
        effects[1] = new ZigzagBarEffect();
        effects[2] = new RowWipeUpEffect();
        effects[3] = new ColumnWipeLeftEffect();
        effects[4] = new RowWipeDownEffect();
        effects[5] = new ColumnWipeRightEffect();
    }

    public void createTweens() {
        zoom = new ZoomTween();
        bounce = new BounceTween();
    }

    protected BaseScreen createScreen(int mode, int id) {
        lastMode = mode;
        lastScreenId = id;
        Config.SUBMARINE = false;
        if (mode == 5)
            if (id == 7) {
                bossRound = true;
            }
        switch (id) {
            case 1:
                return new SplashLauncher();
            case 2:
                if (mode == 5) {
                    releaseMemory();
                }
                return new MenuScreen();
            case 3:
                effect = effects[GameScreen.randomBelow(effects.length)];
                return new FishingGameScreen(2);
            case 5:
                if (mode == 5)
                    releaseMemory();
                effect = effects[0];
                return new ResultScreen();
            case 6:
                if (mode == 5)
                    releaseMemory();
                return new MapScreen();
            case 7:
                return new ShopScreen();
            case 8:
                return new SplashScreen();
            case 10:
                return new PromotionScreen();
            case 11:
                if (mode == 5)
                    releaseMemory();
                return new FishingScreen();
            default:
                return null;	
        }
    }

    public void selectEffect(int index) {
        // Clamps the index to a valid effect, so out-of-range indexes still pick an effect.
        if (index >= effects.length)
            index = effects.length - 1;
        if (index < 0)
            index = 0;
        effect = effects[index];
    }

    /**
     * Resets level progress, cancels all timers, empties the image cache and then asks for garbage
     * collection.
     */
    private void releaseMemory() {
        GameProgress.getInstance().reset();
        TimerFactory.getInstance().cancelAll();
        ImageCache.clearCache();
        System.gc();
    }

    /**
     * ResultScreen calls this in its constructor. At that point it returns the mode that
     * createScreen just recorded for that very screen.
     */
    public static int getLastMode() {
        return lastMode;
    }
}
