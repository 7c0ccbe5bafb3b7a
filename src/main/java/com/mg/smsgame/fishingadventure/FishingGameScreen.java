/*
 * Item screen that stops session music and all sounds, leaves menu mode and passes the four item
 * names from GameStrings to ItemScreen. One BackgroundScreen instance is added both to this screen
 * and to its inner layer, which gets no menu. loadImages fetches the question, message and four
 * button images. initLayout builds eight slots in a two-column, four-row grid, and its neighbor
 * table drives focus movement. drawAt shifts every draw 6 pixels to the right before handing it to
 * ItemScreen.
 */
package com.mg.smsgame.fishingadventure;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Config;
import unnamed.ImageLoader;
import unnamed.ItemScreen;
import unnamed.Session;
import unnamed.Sound;

public class FishingGameScreen extends ItemScreen {
  public FishingGameScreen(int pScreenID) {
    super(pScreenID, GameStrings.itemNames, 3);
    
    Session.getInstance().stop();
    
    Sound.getInstance().stopAll();
    
    Config.menuMode = false;
    
    BackgroundScreen bg = new BackgroundScreen(this);
    this.addLayer(bg);
    
    this.layer.setMenu(null);
    // The inner layer receives the same BackgroundScreen object added to this screen, so there is
    // one image shared between them.
    this.layer.addLayer(bg);
  }

  protected void loadImages() {
    this.buttonImages = new Image[4];
    // If any load throws, the stack trace is printed and the loop stops, so the remaining
    // buttonImages entries stay null.
    try {
      this.questionImage = ImageLoader.loadImage("/recordscreen/question");
      this.messageImage = ImageLoader.loadImage("/recordscreen/message");
      for (int i = 0; i < this.buttonImages.length; i++)
      {
        // Button paths count from 1, so index 0 loads "/recordscreen/1" and index 3 loads
        // "/recordscreen/4".
        this.buttonImages[i] = ImageLoader.loadImage(new StringBuffer("/recordscreen/").append(i + 1).toString());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  protected void drawAt(Graphics g, int XPos, int YPos)
  {
    super.drawAt(g, XPos + 6, YPos);
  }

  protected void initLayout()
  {
    // neighbour indices per item: up, right, down, left (-1 = none)
    this.neighbors = new int[8][4];
    // Items are numbered row by row, with even indices in the left column and odd ones in the
    // right; for example item 2 goes up to 0, right to 3 and down to 4, and has no left neighbor.
    this.neighbors[0] = new int[] { -1, 1, 2, -1 };
    this.neighbors[1] = new int[] { -1, -1, 3, 0 };
    this.neighbors[2] = new int[] { 0, 3, 4, -1 };
    this.neighbors[3] = new int[] { 1, -1, 5, 2 };
    this.neighbors[4] = new int[] { 2, 5, 6, -1 };
    this.neighbors[5] = new int[] { 3, -1, 7, 4 };
    this.neighbors[6] = new int[] { 4, 7, -1, -1 };
    this.neighbors[7] = new int[] { 5, -1, -1, 6 };

    int padding = 10;
    int spacingX = 40;
    int spacingY = 49;
    // startX works out to originX + 70, and the right column sits spacingX + 58 = 98 pixels
    // further, at originX + 168.
    int startX = padding + Config.originX + 60;
    // Rows are 49 pixels apart, so with startY = originY + 80 the four rows sit at +80, +129,
    // +178 and +227.
    int startY = padding + Config.originY + 70;

    x = new int[] { startX, startX + spacingX + 58, startX, startX + spacingX + 58,
                   startX, startX + spacingX + 58, startX, startX + spacingX + 58 };

    y = new int[] { startY, startY, startY + spacingY, startY + spacingY,
                   startY + spacingY * 2, startY + spacingY * 2,
                   startY + spacingY * 3, startY + spacingY * 3 };
  }
}
