package com.mg.smsgame.fishingadventure;

import unnamed.GuiManager;
import unnamed.Task;

/**
 * Task that selects menu 5 and then shows the splash screen.
 */
public class SplashLauncher extends Task {
    public void run() {
        GameManager guiManager = (GameManager) GuiManager.getInstance().screens;
        guiManager.selectMenu(5);
        // The first true argument sets the splash screen as the current screen.
        guiManager.setScreen(new SplashScreen(), true, true);
    }
}

;
