/*
 * Draws a sub-level backdrop with a two-frame animated strip, a tiled floor and placed layers, and
 * on sub-level 4 adds two DriftFreezeStone pillars. The pillars advance only when isReady is
 * called: on sub-level 4 it ticks both and returns false, and elsewhere it returns true. attach
 * clamps an Angler between the pillars. save and load append the pillar state after the base
 * state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stage 5 background.
 */
public class Stage5Background extends Widget {
    private Image backImage;
    private Image floorImage;
    private Image[] animFrames;
    private int frameIndex;
    /**
     * Both pillars exist only on sub-level 4 and stay null elsewhere, which every use here checks.
     */
    private DriftFreezeStone rightPillar;
    private DriftFreezeStone leftPillar;

    public Stage5Background() {
        int sub = GameState.getInstance().getSubLevel();
        if (sub == 1) {
            backImage = ImageLoader.loadImage("/background/bk5/1");   //bk5/1
        } else if (sub == 2) {
            backImage = ImageLoader.loadImage("/background/bk5/2");
        } else if (sub==3) {
            backImage = ImageLoader.loadImage("/background/bk5/1");
        } else if (sub==4) {
            backImage = ImageLoader.loadImage("/background/bk5/2");
            // The two pillars get opposite directions: false for the right one, true for the left.
            rightPillar = new DriftFreezeStone();
            rightPillar.setDirection(false);
            leftPillar = new DriftFreezeStone();
            leftPillar.setDirection(true);
        }
        floorImage = ImageLoader.loadImage("/background/floor");


        animFrames = new Image[2];

        animFrames[0] = ImageLoader.loadImage("/background/bk5/a1");   // bk5/a1
        animFrames[1] = ImageLoader.loadImage("/background/bk5/a2");   // bk5/a2

        initObstacles();
    }

    protected void paintFooter(Graphics g, int offsetX, int offsetY) {
        int floorW = floorImage.getWidth();
        // Repeats the floor from offsetX until x reaches 240.
        int startX = offsetX;
        int floorY = offsetY;
        while (startX < 240) {
            g.drawImage(floorImage, startX, floorY, 0);
            startX += floorW;
        }
    }


    /**
     * Drawing order is backdrop, then the strip 90 below its top, then the right and left pillars,
     * so the pillars cover the strip.
     */
    protected void paintHeader(Graphics g, int offsetX, int offsetY) {
        g.drawImage(backImage, offsetX, offsetY, 0);


        if (animFrames != null) {
            Image frame = animFrames[frameIndex];
            g.drawImage(frame, offsetX, offsetY + 90, 0);
        }
        if (rightPillar != null) {
            rightPillar.paint(g, offsetX, offsetY);
        }
        if (leftPillar != null) {
            leftPillar.paint(g, offsetX, offsetY);
        }
    }

    public void paint(Graphics g, int offsetX, int offsetY) {
        super.paint(g, offsetX, offsetY);

        // layers is checked for null here because only sub-levels 1 to 4 assign it.
        if (layers != null) {
            for (int i = 0; i < layers.length; i++) {
                layers[i].paint(g, offsetX, offsetY);
            }

        }
    }


    public void update() {
        // Frame advance follows the inherited tick() and wraps 0, 1, 0.
        if (tick()) {

            if (animFrames != null) {
                frameIndex++;
                if (frameIndex >= animFrames.length) frameIndex = 0;
            }
        }
    }

    /**
     * Callers that poll this keep the pillars moving; on sub-level 4 it never reports ready.
     */
    public boolean isReady() {
        if (GameState.getInstance().getSubLevel() == 4) {
            if (rightPillar != null) rightPillar.tick();
            if (leftPillar != null) leftPillar.tick();
            return false;
        }
        return true;
    }

    public void attach(Angler angler) {
        // Example: right pillar at x 200, angler width 30, anchor 15, left edge 180. Since 180 +
        // 30 > 200, x becomes 200 - 30 + 15 = 185, putting the right edge at 200. With the left
        // pillar at 0 and a left edge of 40, 40 < 55, so x becomes 0 + 55 + 15 = 70. The left test
        // uses the left edge measured before the first adjustment.
        int ax = angler.getX() - angler.getAnchorX();
        int anglerW = angler.getWidth();
        // Keeps the angler between the pillars. Its left edge is x minus anchor. If its right edge
        // passes the right pillar, it is pushed back so its right edge touches that pillar.
        if (rightPillar != null && ax + anglerW > rightPillar.getX()) {
            angler.setPosition(rightPillar.getX() - anglerW + angler.getAnchorX(), angler.getY());
        }
        // The left pillar's blocking edge is taken as 55 pixels past its x. An angler left of
        // that edge is moved to start exactly there.
        if (leftPillar != null && ax < leftPillar.getX() + 55) {
            angler.setPosition(leftPillar.getX() + 55 + angler.getAnchorX(), angler.getY());
        }
    }

    /**
     * We create obstacles
     */
    private void initObstacles() {
        // Sub-level 2 uses image 8 twice and 3 uses image 7 twice; any value outside 1 to 4 leaves
        // layers unset.
        int sub  = GameState.getInstance().getSubLevel();
        if (sub==1){
            layers = new Layer[5];
            layers[0]= new Layer(images[3], 5, 265);
            layers[1]= new Layer(images[9], 70, 240);
            layers[2]= new Layer(images[2], 170, 240);
            layers[3]= new Layer(images[6], 110, 265);
            layers[4]= new Layer(images[8], 45, 280);
        }else if (sub==2){
            layers =new Layer[7];
            layers[0]= new Layer(images[1], 11, 235);
            layers[1]= new Layer(images[3], 111, 233);
            layers[2]= new Layer(images[8], 24, 281);
            layers[3]= new Layer(images[10], 137, 276);
            layers[4]= new Layer(images[2], 115, 299);
            layers[5]= new Layer(images[5], 213, 235);
            layers[6]= new Layer(images[8], 42, 292);
        } else
        if (sub==3){
            layers =new Layer[7];
            layers[0]= new Layer(images[2], 7, 225);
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

    /**
     * Pillar state is written after the base state, right then left. load must read in the same
     * order and relies on the same sub-level creating the pillars.
     */
    public int save(byte[] buf, int offset) {
        int pos = super.save(buf, offset);

        if (rightPillar != null) {
            pos = rightPillar.save(buf, pos);
        }
        if (leftPillar != null) {
            pos = leftPillar.save(buf, pos);
        }
        return pos;
    }

    public int load(byte[] buf, int offset) {
        // When no pillars exist, reading stops after the base state, which matches what save
        // writes for sub-levels other than 4.
        int pos = super.load(buf, offset);

        if (rightPillar != null) {
            pos = rightPillar.load(buf, pos);
        }
        if (leftPillar != null) {
            pos = leftPillar.load(buf, pos);
        }
        return pos;
    }


}
