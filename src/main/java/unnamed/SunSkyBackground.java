/*
 * Draws a fixed sky image, a tiled floor, two drifting clouds and six layers at fixed positions,
 * whatever the sub-level. update moves the clouds; paint draws the base widget, then the clouds,
 * then the layers on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *  Sun sky background with clouds
 */

public class SunSkyBackground extends Widget {
    private Image skyImage;
    private Image floorImage;
    private Cloud[] clouds = new Cloud[2];

    public SunSkyBackground() {
        skyImage = ImageLoader.loadImage("/background/sunsky");
        floorImage = ImageLoader.loadImage("/background/floor");
        int startX = 20;
        for (int i = 0; i < clouds.length; i++) {
            clouds[i] = new Cloud();
            // Clouds start between x 260 and 300, right of the 240-wide floor span, at a height of
            // 50 to 80.
            int x = startX + GameScreen.randomInRange(240, 280);
            int y = GameScreen.randomInRange(50, 80);
            clouds[i].reset(x, y);
        }
        initObstacles();
    }

    protected void paintFooter(Graphics g, int offsetX, int offsetY) {

        // Repeats the floor from offsetX until x reaches 240.
        int floorW = floorImage.getWidth();
        int startX = offsetX;
        int floorY = offsetY;
        while (startX < 240) {
            g.drawImage(floorImage, startX, floorY, 0);
            startX += floorW;
        }
    }

    protected void paintHeader(Graphics g, int offsetX, int offsetY) {
        g.drawImage(skyImage, offsetX, offsetY, 0);
    }

    public void update() {

        for (int i = 0; i < clouds.length; i++) {
            clouds[i].updateMotion();
        }

    }

    public void paint(Graphics g, int offsetX, int offsetY) {
        super.paint(g, offsetX, offsetY);

        for (int i = 0; i < clouds.length; i++) {
            clouds[i].paint(g, offsetX, offsetY);
        }

        for (int i = 0; i < layers.length; i++) {
            layers[i].paint(g, offsetX, offsetY);
        }
    }

    /**
     * We create obstacles
     */
    private void initObstacles() {
            // One fixed layout of six inherited images, not chosen by sub-level.
            layers =new Layer[6];
            layers[0]= new Layer(images[10], 136, 241);
            layers[1]= new Layer(images[1], 177, 287);
            layers[2]= new Layer(images[2], 21, 278);
            layers[3]= new Layer(images[4],98, 281);
            layers[4]= new Layer(images[5],49, 229);
            layers[5]= new Layer(images[3],88, 239);

    }
}
