/*
 * A scene of six drifting clouds over a sky picked by sub-level, with a tiled floor and foreground
 * layers set per sub-level. update moves the clouds, and paint draws the base widget, then the
 * clouds, then the layers, so the layers cover the clouds. save and load add each cloud's state
 * after the base state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CloudStage extends Widget {
    private Image backgroundImage;
    private Image floorImage;
    private Cloud clouds[];

    public CloudStage() {
        clouds = new Cloud[6];
        GameState gs = GameState.getInstance();
        int level = gs.getSubLevel();
        // Sub-levels 1 and 3 share one sky and 2 and 4 share the other; any other sub-level leaves
        // backgroundImage null.
        if (level == 1)
            backgroundImage = ImageLoader.loadImage("/background/bk6/1");
        else if (level == 2)
            backgroundImage = ImageLoader.loadImage("/background/bk6/2");
        else if (level == 3)
            backgroundImage = ImageLoader.loadImage("/background/bk6/1");
        else if (level == 4)
            backgroundImage = ImageLoader.loadImage("/background/bk6/2");

        floorImage = ImageLoader.loadImage("/background/floor");

        // x stays 20, so each cloud starts at 20 plus randomInRange(240, 280), just past the right
        // edge. That positive x makes every cloud drift left. Its height comes from
        // randomInRange(50, rangeMin - 10), which keeps it 10 pixels above the range minimum.
        int x = 20;
        for (int i = 0; i < clouds.length; i++) {
            clouds[i] = new Cloud();
            clouds[i].reset(x + GameScreen.randomInRange(240, 280), GameScreen.randomInRange(50, GameState.getInstance().getRangeMin() - 10));
        }

        buildLevel();
    }

    /**
     * Tiles the floor image rightward from x until it passes 240. For example, a 64-pixel tile
     * drawn from x 0 lands at 0, 64, 128 and 192.
     */
    protected void paintFooter(Graphics g, int x, int y) {
        int footerWidth = floorImage.getWidth();
        for (; x < 240; x += footerWidth)
            g.drawImage(floorImage, x, y, 0);
    }

    protected void paintHeader(Graphics g, int x, int y) {
        g.drawImage(backgroundImage, x, y, 0);
    }

    public void update() {
        for (int i = 0; i < clouds.length; i++)
            clouds[i].updateMotion();
    }

    public void paint(Graphics g, int x, int y) {
        super.paint(g, x, y);
        for (int i = 0; i < clouds.length; i++)
            clouds[i].paint(g, x, y);
        for (int i = 0; i < layers.length; i++)
            layers[i].paint(g, x, y);
    }

    /**
     * Fills the inherited layers array with images from the inherited images array at fixed
     * positions. Sub-levels 1 to 4 get 5, 7, 7 and 6 layers; any other sub-level leaves layers as
     * it was.
     */
    private void buildLevel() {
        GameState gs = GameState.getInstance();
        int level = gs.getSubLevel();
        if (level == 1) {
            layers = new Layer[5];
            layers[0] = new Layer(images[0], 5, 265);
            layers[1] = new Layer(images[9], 70, 240);
            layers[2] = new Layer(images[3], 170, 240);
            layers[3] = new Layer(images[6], 110, 265);
            layers[4] = new Layer(images[1], 45, 280);
        } else if (level == 2) {
            layers = new Layer[7];
            layers[0] = new Layer(images[1], 11, 235);
            layers[1] = new Layer(images[2], 111, 233);
            layers[2] = new Layer(images[3], 24, 281);
            layers[3] = new Layer(images[0], 137, 276);
            layers[4] = new Layer(images[2], 115, 299);
            layers[5] = new Layer(images[5], 213, 235);
            layers[6] = new Layer(images[8], 42, 292);
        } else if (level == 3) {
            layers = new Layer[7];
            layers[0] = new Layer(images[10], 7, 225);
            layers[1] = new Layer(images[4], 189, 219);
            layers[2] = new Layer(images[7], 200, 279);
            layers[3] = new Layer(images[7], 167, 293);
            layers[4] = new Layer(images[4], 135, 275);
            layers[5] = new Layer(images[5], 102, 289);
            layers[6] = new Layer(images[8], 12, 274);
        } else if (level == 4) {
            layers = new Layer[6];
            layers[0] = new Layer(images[10], 136, 241);
            layers[1] = new Layer(images[1], 177, 287);
            layers[2] = new Layer(images[3], 21, 278);
            layers[3] = new Layer(images[4], 98, 281);
            layers[4] = new Layer(images[7], 49, 229);
            layers[5] = new Layer(images[6], 88, 239);
        }
    }

    public int save(byte buffer[], int i) {
        int j = super.save(buffer, i);
        for (int k = 0; k < clouds.length; k++)
            j = clouds[k].save(buffer, j);

        return j;
    }

    /**
     * Must read the clouds in the same index order that save wrote them, since each one returns
     * the offset for the next.
     */
    public int load(byte buffer[], int i) {
        int j = super.load(buffer, i);
        for (int k = 0; k < clouds.length; k++)
            j = clouds[k].load(buffer, j);

        return j;
    }
}
