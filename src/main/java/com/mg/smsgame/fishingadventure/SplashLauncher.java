/*
 * Task that selects transition effect 5 and sets a new SplashScreen; GuiManager's screens must be
 * a GameManager, or the cast throws.
 */
package com.mg.smsgame.fishingadventure;

import unnamed.GuiManager;
import unnamed.Task;

public class SplashLauncher extends Task {
    public void run() {
        GameManager gameManager = (GameManager) GuiManager.getInstance().screens;
        gameManager.selectEffect(5);
        gameManager.setScreen(new SplashScreen(), true, true);
    }
}

;
