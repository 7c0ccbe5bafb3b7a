/*
 * Layer that loads one background image when it is built and draws it at the screen origin on
 * every paint; its update does nothing, so there is no per-frame state.
 */
package com.mg.smsgame.fishingadventure;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Config;
import unnamed.ImageLoader;
import unnamed.ScreenLayer;

 class BackgroundScreen extends ScreenLayer
{

	final FishingGameScreen owner;
	Image image;
	
	BackgroundScreen(FishingGameScreen Owner)
	{
		owner = Owner;
		image = ImageLoader.loadImage("/normalBrk");
	}
	
	public void update()
	{
	}

	public void paint(Graphics g)
	{
		// Drawn with anchor 0 at (originX, originY).
		g.drawImage(image, Config.originX, Config.originY, 0);

	}

}
