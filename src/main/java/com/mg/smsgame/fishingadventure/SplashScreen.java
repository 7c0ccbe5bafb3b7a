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
        splashImage = ImageLoader.load("/splashscreen");
    }

    @Override
    public void paint(Graphics g) {
        // The image is drawn at half of screenHeight, not at screenHeight as other screens use.
        g.drawImage(splashImage, Config.originX, Config.screenHeight >> 1, 0);
    }

    @Override
    public void update() {
        ticks++;
        // After 30 updates the screen moves on. ticks keeps counting afterwards, so goTo is called
        // again on every later update unless the screen is replaced.
        if (ticks >= 30) {
            GuiManager.getInstance().screens.goTo(8, 2, true);
        }
    }
}

;
