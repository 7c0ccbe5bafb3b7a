/*
 * Draws a sub-level backdrop with a two-frame animated strip, a tiled floor and placed layers, and
 * raises a periodic event. update counts calls to fire vibrate(10) and listener.onProgress(1)
 * every 180 calls. It also advances the strip frame whenever the inherited tick() returns true.
 * paintHeader draws the current frame over the backdrop.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stage 4 background.
 */
public class Stage4Background extends Widget {
    private Image backImage;
    private Image floorImage;
    private Image[] animFrames;
    private int frameIndex;
    /**
     * Counts update calls and resets to 0 at 180.
     */
    private int timer;

    public Stage4Background() {
        int sub = GameState.getInstance().getSubLevel();
        // Sub-levels 1 and 3 share one image, and 2 and 4 share the other; any other value leaves
        // backImage null.
        if (sub == 1) {
            backImage = ImageLoader.loadImage("/background/bk4/1");
        } else if (sub == 2) {
            backImage = ImageLoader.loadImage("/background/bk4/2");
        } else if (sub == 3) {
            backImage = ImageLoader.loadImage("/background/bk4/1");
        } else if (sub == 4) {
            backImage = ImageLoader.loadImage("/background/bk4/2");
        }
        // floor handled by footer
        floorImage = ImageLoader.loadImage("/background/floor");


        // Both frames load here, so animFrames is non-null for every later paintHeader and update
        // call.
        animFrames = new Image[2];

        animFrames[0] = ImageLoader.loadImage("/background/bk4/a1");
        animFrames[1] = ImageLoader.loadImage("/background/bk4/a2");
        initObstacles();
    }

    protected void paintFooter(Graphics g, int offsetX, int offsetY) {
        int floorW = floorImage.getWidth();
        // Repeats the floor from offsetX until x reaches 240. Example: a 120-wide floor at offsetX
        // 0 draws at 0 and 120.
        int startX = offsetX;
        int floorY = offsetY;
        while (startX < 240) {
            g.drawImage(floorImage, startX, floorY, 0);
            startX += floorW;
        }
    }


    protected void paintHeader(Graphics g, int offsetX, int offsetY) {
        g.drawImage(backImage, offsetX, offsetY, 0);

        if (animFrames != null) {
            Image frame = animFrames[frameIndex];
            // The strip is drawn after the backdrop and 85 below its top, so it covers that band.
            g.drawImage(frame, offsetX, offsetY + 85, 0);
        }
    }

    public void paint(Graphics g, int offsetX, int offsetY) {
        super.paint(g, offsetX, offsetY);

        for (int i = 0; i < layers.length; i++) {
            layers[i].paint(g, offsetX, offsetY);
        }
    }

    public void update() {
        timer++;
        // At 180 updates (3 x 60) it issues command 10 and reports progress 1 to the listener (a
        // falling stone), and the timer restarts at 0.
        if (timer >= 3 * 60) {
            timer = 0;
            GuiManager.getInstance().vibrate(10);
            listener.onProgress(1);
        }
        // frameIndex wraps: with two frames it runs 0, 1, 0.
        if (tick()) {

            if (animFrames != null) {
                frameIndex++;
                if (frameIndex >= animFrames.length) frameIndex = 0;
            }
        }
    }

    /**
     * We create obstacles
     */
    private void initObstacles() {
        // Sub-level 4 uses images 0 to 5 in order. The others use fixed picks, with image 2 twice
        // in sub-level 2 and image 7 twice in 3; any other value assigns no layers.
        int sub = GameState.getInstance().getSubLevel();
        if (sub == 1) {
            layers = new Layer[5];
            layers[0] = new Layer(images[2], 5, 265);
            layers[1] = new Layer(images[9], 70, 240);
            layers[2] = new Layer(images[10], 170, 240);
            layers[3] = new Layer(images[3], 110, 265);
            layers[4] = new Layer(images[8], 45, 280);
        } else if (sub == 2) {
            layers = new Layer[7];
            layers[0] = new Layer(images[4], 11, 235);
            layers[1] = new Layer(images[2], 111, 233);
            layers[2] = new Layer(images[5], 24, 281);
            layers[3] = new Layer(images[7], 137, 276);
            layers[4] = new Layer(images[2], 115, 299);
            layers[5] = new Layer(images[1], 213, 235);
            layers[6] = new Layer(images[8], 42, 292);
        } else {
            if (sub == 3) {
                layers = new Layer[7];
                layers[0] = new Layer(images[10], 7, 225);
                layers[1] = new Layer(images[9], 189, 219);
                layers[2] = new Layer(images[7], 200, 279);
                layers[3] = new Layer(images[7], 167, 293);
                layers[4] = new Layer(images[4], 135, 275);
                layers[5] = new Layer(images[3], 102, 289);
                layers[6] = new Layer(images[1], 12, 274);
            } else {
                if (sub == 4) {
                    layers = new Layer[6];
                    layers[0] = new Layer(images[0], 136, 241);
                    layers[1] = new Layer(images[1], 177, 287);
                    layers[2] = new Layer(images[2], 21, 278);
                    layers[3] = new Layer(images[3], 98, 281);
                    layers[4] = new Layer(images[4], 49, 229);
                    layers[5] = new Layer(images[5], 88, 239);
                }
            }

        }
    }
}
