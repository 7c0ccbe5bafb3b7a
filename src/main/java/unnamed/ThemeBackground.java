/*
 * A still scene with one fixed sky for every sub-level, a tiled floor, and foreground layers whose
 * images and places depend on the sub-level. paint draws the base widget first and then each layer
 * in array order, so later layers cover earlier ones. update does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ThemeBackground extends Widget {
    private Image backgroundImage;
    private Image floorImage;

    public ThemeBackground() {
        backgroundImage = ImageLoader.loadImage("/background/bk3/1");
        floorImage = ImageLoader.loadImage("/background/floor");
        buildLevel();
    }

    /**
     * Tiles the floor rightward from x until it passes 240, drawing one copy per image width.
     */
    protected void paintFooter(Graphics g, int x, int y) {
        int footerWidth = floorImage.getWidth();
        for (; x < 240; x += footerWidth)
            g.drawImage(floorImage, x, y, 0);

    }

    protected void paintHeader(Graphics g, int x, int y) {
        g.drawImage(backgroundImage, x, y, 0);
    }

    /**
     * Layers are drawn in index order after the base widget, so a layer later in the array covers
     * one before it where they overlap.
     */
    public void paint(Graphics g, int x, int y) {
        super.paint(g, x, y);
        for (int i = 0; i < layers.length; i++)
            layers[i].paint(g, x, y);

    }

    public void update() {
    }

    /**
     * Sub-levels 1 to 4 get 5, 7, 7 and 6 layers from the inherited images array, at fixed screen
     * positions. Any other sub-level leaves layers as it was, and paint then relies on that
     * inherited value.
     */
    private void buildLevel() {
        GameState gs = GameState.getInstance();
        int level = gs.getSubLevel();
        if (level == 1) {
            layers = new Layer[5];
            layers[0] = new Layer(images[2], 5, 265);
            layers[1] = new Layer(images[4], 75, 240);
            layers[2] = new Layer(images[1], 175, 240);
            layers[3] = new Layer(images[6], 115, 265);
            layers[4] = new Layer(images[3], 45, 280);
        } else if (level == 2) {
            layers = new Layer[7];
            layers[0] = new Layer(images[1], 11, 235);
            layers[1] = new Layer(images[0], 111, 233);
            layers[2] = new Layer(images[8], 34, 281);
            layers[3] = new Layer(images[10], 137, 276);
            layers[4] = new Layer(images[3], 125, 299);
            layers[5] = new Layer(images[5], 213, 235);
            layers[6] = new Layer(images[2], 42, 292);
        } else if (level == 3) {
            layers = new Layer[7];
            layers[0] = new Layer(images[10], 7, 225);
            layers[1] = new Layer(images[9], 189, 219);
            layers[2] = new Layer(images[5], 200, 279);
            layers[3] = new Layer(images[2], 167, 293);
            layers[4] = new Layer(images[4], 135, 275);
            layers[5] = new Layer(images[0], 102, 289);
            layers[6] = new Layer(images[6], 12, 274);
        } else if (level == 4) {
            layers = new Layer[6];
            layers[0] = new Layer(images[10], 136, 241);
            layers[1] = new Layer(images[1], 177, 287);
            layers[2] = new Layer(images[2], 21, 278);
            layers[3] = new Layer(images[4], 98, 281);
            layers[4] = new Layer(images[5], 49, 229);
            layers[5] = new Layer(images[9], 88, 239);
        }
    }
}
