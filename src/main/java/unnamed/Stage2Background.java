/*
 * Builds and draws a static background chosen by the current sub-level: one backdrop image, a
 * tiled floor and a set of placed layers. Nothing moves, since update does nothing, and paint
 * draws the base widget followed by the layers.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stage 2 background.
 */
public class Stage2Background extends Widget {
    private Image backImage;
    private Image floorImage;

    public Stage2Background() {
        int sub = GameState.getInstance().getSubLevel();
        // Sub-levels 1 and 3 share one image, and 2 and 4 share the other; any other value leaves
        // backImage null.
        if (sub == 1) {
            backImage = ImageLoader.loadImage("/background/bk2/1");
        } else if (sub == 2) {
            backImage = ImageLoader.loadImage("/background/bk2/2");
        } else if (sub==3) {
            backImage = ImageLoader.loadImage("/background/bk2/1");
        } else if (sub==4) {
            backImage = ImageLoader.loadImage("/background/bk2/2");
        }

        floorImage = ImageLoader.loadImage("/background/floor");
        initObstacles();
    }

    protected void paintFooter(Graphics g, int offsetX, int offsetY) {
        //we draw at the bottom
        int floorW = floorImage.getWidth();
        // Repeats the floor from offsetX until x reaches 240. Example: offsetX -10 and a 100-wide
        // floor draw at -10, 90 and 190.
        int startX = offsetX;
        int floorY = offsetY;
        while (startX < 240) {
            g.drawImage(floorImage, startX, floorY, 0);
            startX += floorW;
        }
    }


    protected void paintHeader(Graphics g, int offsetX, int offsetY) {
        g.drawImage(backImage, offsetX, offsetY, 0);
    }

    /**
     * Layers are drawn after the base widget, so they sit above it.
     */
    public void paint(Graphics g, int offsetX, int offsetY) {
        super.paint(g, offsetX, offsetY);

        for (int i = 0; i < layers.length; i++) {
            layers[i].paint(g, offsetX, offsetY);
        }
    }

    public void update() {
    }

    /**
     * We create obstacles
     */
    private void initObstacles() {
        // Sub-level 1 gets five layers, 2 and 3 get seven, and 4 gets six, each an inherited image
        // index at fixed coordinates; any other value assigns none.
        int sub = GameState.getInstance().getSubLevel();
        if (sub == 1) {
            layers = new Layer[5];
            layers[0] = new Layer(images[1], 5, 265);
            layers[1] = new Layer(images[7], 70, 240);
            layers[2] = new Layer(images[11], 170, 240);
            layers[3] = new Layer(images[2], 110, 265);
            layers[4] = new Layer(images[9], 45, 280);
        } else if (sub == 2) {
            layers = new Layer[7];
            layers[0] = new Layer(images[1], 11, 235);
            layers[1] = new Layer(images[8], 111, 233);
            layers[2] = new Layer(images[7], 24, 281);
            layers[3] = new Layer(images[6], 137, 276);
            layers[4] = new Layer(images[2], 115, 299);
            layers[5] = new Layer(images[5], 213, 235);
            layers[6] = new Layer(images[4], 42, 292);
        } else {
            if (sub == 3) {
                layers = new Layer[7];
                layers[0] = new Layer(images[11], 7, 225);
                layers[1] = new Layer(images[9], 189, 219);
                layers[2] = new Layer(images[8], 200, 279);
                layers[3] = new Layer(images[9], 167, 293);
                layers[4] = new Layer(images[4], 135, 275);
                layers[5] = new Layer(images[0], 102, 289);
                layers[6] = new Layer(images[6], 12, 274);
            } else {
                if (sub == 4) {
                    layers = new Layer[6];
                    layers[0] = new Layer(images[10], 136, 241);
                    layers[1] = new Layer(images[5], 177, 287);
                    layers[2] = new Layer(images[2], 21, 278);
                    layers[3] = new Layer(images[4], 98, 281);
                    layers[4] = new Layer(images[5], 49, 229);
                    layers[5] = new Layer(images[8], 88, 239);
                }
            }

        }
    }
}
