/*
 * Builds and draws a background chosen by the current sub-level: a sky image, a tiled floor, two
 * drifting clouds and a set of placed layers. The constructor picks the images and layers once,
 * and update moves the clouds. paint draws the base widget, then the clouds, then the layers. save
 * and load carry the base state plus both clouds, in a fixed order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *  Stage 1 background with clouds.
 */

public class Stage1Background extends Widget {
    private Image backImage;
    private Image floorImage;
    private Cloud[] clouds = new Cloud[2];

    public Stage1Background() {
        // Sub-levels 2 and 4 share one image; a sub-level outside 1 to 4 leaves backImage null.
        int sub = GameState.getInstance().getSubLevel();
        if (sub == 1) {
            backImage = ImageLoader.loadImage("/background/sunsky");
        } else if (sub == 2) {
            backImage = ImageLoader.loadImage("/background/bk1/1");
        } else if (sub == 3) {
            backImage = ImageLoader.loadImage("/background/bk1/2");
        } else if (sub == 4) {
            backImage = ImageLoader.loadImage("/background/bk1/1");
        }
        floorImage = ImageLoader.loadImage("/background/floor");
        // Each cloud starts at 20 plus a random 240 to 280, so between x 260 and 300, right of the
        // 240-wide span the floor covers, at a height of 50 to 80.
        int startX = 20;
        for (int i = 0; i < clouds.length; i++) {
            clouds[i] = new Cloud();
            int x = startX + GameScreen.randomInRange(240, 280);
            int y = GameScreen.randomInRange(50, 80);
            clouds[i].reset(x, y);
        }
        initObstacles();
    }

    /**
     * We create obstacles
     */
    private void initObstacles() {
        int sub = GameState.getInstance().getSubLevel();
                // Инициализация препятствий фона
        if (sub==1){
            layers= new Layer[5];
            layers[0]= new Layer(images[0], 5, 265);
            layers[1]= new Layer(images[9], 70, 240);
            layers[2]= new Layer(images[11], 170, 240);
            layers[3]= new Layer(images[6], 110, 265);
            layers[4]= new Layer(images[8], 45, 280);
        }else if (sub==2){
            layers =new Layer[7];
            layers[0]= new Layer(images[1], 11, 235);
            layers[1]= new Layer(images[11], 111, 233);
            layers[2]= new Layer(images[8], 24, 281);
            layers[3]= new Layer(images[10], 137, 276);
            layers[4]= new Layer(images[2], 115, 299);
            layers[5]= new Layer(images[5], 213, 235);
            layers[6]= new Layer(images[8], 42, 292);
        } else
        if (sub==3){
            layers =new Layer[7];
            layers[0]= new Layer(images[11], 7, 225);
            layers[1]= new Layer(images[9], 189, 219);
            layers[2]= new Layer(images[7], 200, 279);
            layers[3]= new Layer(images[7], 167, 293);
            layers[4]= new Layer(images[4], 135, 275);
            layers[5]= new Layer(images[0], 102, 289);
            layers[6]= new Layer(images[6], 12, 274);
        }else
        if (sub==4){
            layers =new Layer[6];
            layers[0]= new Layer(images[10], 136, 241);
            layers[1]= new Layer(images[1], 177, 287);
            layers[2]= new Layer(images[2], 21, 278);
            layers[3]= new Layer(images[4],98, 281);
            layers[4]= new Layer(images[5],49, 229);
            layers[5]= new Layer(images[3],88, 239);
        }
    }

    protected void paintFooter(Graphics g, int offsetX, int offsetY) {

        // Floor below
        int floorW = floorImage.getWidth();
        // Repeats the floor rightward from offsetX until x reaches 240. Example: a 64-wide floor
        // at offsetX 0 is drawn at 0, 64, 128 and 192.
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

    public void update() {
        for (int i = 0; i < clouds.length; i++) {
            clouds[i].updateMotion();
        }
    }

    /**
     * Layers are painted after the clouds, so they cover them where they overlap.
     */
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
     * Only the base state and the two clouds are written, cloud 0 then cloud 1; load reads them in
     * the same order.
     */
    public int save(byte[] buf, int offset) {
        int pos = super.save(buf, offset);
        pos = clouds[0].save(buf, pos);
        pos = clouds[1].save(buf, pos);
        return pos;
    }

    public int load(byte[] buf, int offset) {
        int pos = super.load(buf, offset);
        pos = clouds[0].load(buf, pos);
        pos = clouds[1].load(buf, pos);
        return pos;
    }




}
