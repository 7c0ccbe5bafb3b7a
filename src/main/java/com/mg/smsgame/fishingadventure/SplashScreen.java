package com.mg.smsgame.fishingadventure;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BaseScreen;
import unnamed.Config;
import unnamed.GuiManager;
import unnamed.ImageLoader;

public class SplashScreen extends BaseScreen {
    private Image splashImage;
    /**
     * Counts the update calls since this screen was created.
     */
    private int ticks;

    public SplashScreen() {
        splashImage = ImageLoader.loadImage("/splashscreen");
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(splashImage, Config.originX, Config.originY >> 1, 0);
    }

    @Override
    public void update() {
        ticks++;
        // After 30 updates the screen moves on. ticks keeps counting afterwards, so changeScreen runs
        // again on every later update unless the screen is replaced.
        if (ticks >= 30) {
            GuiManager.getInstance().screens.changeScreen(8, 2, true);
        }
    }
}

;
