/*
 * Shows the loading screen that GameManager pushes first: a black background with centred message
 * text followed by a growing row of dots. The tick counter and the loading work come from
 * LoadingBase, and update exceptions are logged rather than thrown.
 */
package com.mg.smsgame.fishingadventure;

import javax.microedition.lcdui.Graphics;

import unnamed.BitmapFont;
import unnamed.Config;
import unnamed.Fonts;
import unnamed.LoadingBase;
import unnamed.Log;

public class WaitScreen extends LoadingBase {

	private StringBuffer stringBuffer;

	public WaitScreen() {
		stringBuffer = new StringBuffer();
	}

	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
		String s = "vui lòng chờ ";
		BitmapFont font = Fonts.messageFont;
		int textWidth = font.getStringWidth(s);
		int dotsWidth = 20;
		int x = (Config.screenWidth - textWidth - dotsWidth) >> 1;
		int height = font.getLineHeight();
		int y = (Config.screenHeight - height) >> 1;
		font.drawString(g, s, x, y, 0x00);
		// Adds a dot every 20 ticks and empties the row at tick 100. 20 px are reserved for the
		// dots when centring, so a screen 240 wide with text 100 wide gives x 60.
		if (ticks == 100) {
			stringBuffer = null;
			stringBuffer = new StringBuffer();
		} else if (ticks % 20 == 0) {
			stringBuffer.append('.');
		}
		font.drawString(g, stringBuffer.toString(), x + textWidth, y, 0x00);
	}

	public void update() {
		try {
			super.update();
		} catch (Exception e) {
			Log.printException(e);
		}
	}

	public void showNotify() {
		super.showNotify();
		Log.print(" show wait screen ");
	}

	public void hideNotify() {
		super.hideNotify();
		Log.print(" hide wait screen ");
	}
}
