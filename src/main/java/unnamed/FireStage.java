/*
 * A fire scene that cycles a three-frame overlay over a sky picked by sub-level. Every 175 updates
 * it picks a random spawn point, where a liquid splash restarts and a stone is launched, and the
 * device vibrates. The stone reports progress to the stage's listener once it has finished its
 * flight. save and load append the stone, the liquid, the overlay frame and the timer after the
 * base state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FireStage extends Widget {
    private Image backgroundImage;
    private Image floorImage;
    private Image[] animFrames;
    private int frameIndex;
    private int frameOffsetX;
    private FireStone fireStone;
    private FireLiquid fireLiquid;
    private int timer;
    /**
     * Spawn x,y pairs for sub-levels 1 and 3; update picks one of the two at random.
     */
    private static final int SPAWN_POINTS_A[][] = new int[][] {
            new int[] {
                    110, 34
            }, new int[] {
                    175, 65
            }
    };
    /**
     * Spawn x,y pairs for sub-levels 2 and 4.
     */
    private static final int SPAWN_POINTS_B[][] = new int[][] {
            new int[] {
                    175, 65
            }, new int[] {
                    58, 31
            }
    };
    private int[][] spawnPoints;

    public FireStage() {
        initImages();
    }

    private void initImages() {
        GameState gs = GameState.getInstance();
        int level = gs.getSubLevel();

        animFrames = new Image[3];
        animFrames[0] = ImageLoader.loadImage("/background/bk7/a1");
        animFrames[1] = ImageLoader.loadImage("/background/bk7/a2");
        animFrames[2] = ImageLoader.loadImage("/background/bk7/a3");

        fireStone = new FireStone();
        fireLiquid = new FireLiquid();
        // Sub-levels 1 and 3 use the first spawn set and sky. Sub-levels 2 and 4 use the second
        // set and shift the overlay 240 pixels left.
        if (level == 3 || level == 1) {
            spawnPoints = SPAWN_POINTS_A;
            backgroundImage = ImageLoader.loadImage("/background/bk7/1");
        }
        if (level == 4 || level == 2) {
            spawnPoints = SPAWN_POINTS_B;
            backgroundImage = ImageLoader.loadImage("/background/bk7/2");
            frameOffsetX = -240;
        }

        floorImage = ImageLoader.loadImage("/background/floor");
        buildLevel();
        // Sets the interval that tick uses in update to decide when the overlay frame advances.
        setInterval(6);
    }

    /**
     * In the main branch the overlay frame wraps through 0, 1 and 2, and the liquid and stone move
     * every update. reportLanding runs after the launch step, so progress is reported on the
     * update after the stone lands.
     */
    public void update() {
        if (animFrames != null) {
            if (tick()) {
                frameIndex++;
                if (frameIndex >= animFrames.length)
                    frameIndex = 0;
            }
            fireLiquid.updateMotion();
            fireStone.updateMotion();
            timer++;
            if (timer >= 175) {
                timer = 0;
                int[] point = spawnPoints[GameScreen.randomBelow(2)];
                fireLiquid.respawn(point[0], point[1]);
                fireStone.launch(point[0], point[1]);
                GuiManager.getInstance().vibrate(10);
            }
            fireStone.reportLanding(this);
        } else {
            // Used only when animFrames is null: every 135 updates it vibrates and reports one
            // step of progress without any stone.
            timer++;
            if (timer >= 135) {
                timer = 0;
                GuiManager.getInstance().vibrate(10);
                listener.onProgress(1);
            }
        }
    }

    protected void paintFooter(Graphics g, int x, int y) {
        int footerWidth = floorImage.getWidth();
        for (; x < 240; x += footerWidth)
            g.drawImage(floorImage, x, y, 0);
    }

    /**
     * The overlay is drawn at frameOffsetX, so on sub-levels 2 and 4 it is shifted one screen
     * width to the left.
     */
    protected void paintHeader(Graphics g, int x, int y) {
        g.drawImage(backgroundImage, x, y, 0);
        if (animFrames != null)
            g.drawImage(animFrames[frameIndex], x + frameOffsetX, y, 0);
    }

    /**
     * Draw order puts the liquid under the stone, and the layers on top of both.
     */
    public void paint(Graphics g, int x, int y) {
        super.paint(g, x, y);
        if (fireLiquid != null)
            fireLiquid.paint(g, x, y);
        if (fireStone != null)
            fireStone.paint(g, x, y);
        for (int i = 0; i < layers.length; i++)
            layers[i].paint(g, x, y);
    }

    /**
     * Sub-levels 1 to 4 get 5, 7, 7 and 6 layers taken from the inherited images array; any other
     * sub-level leaves layers unchanged.
     */
    private void buildLevel() {
        GameState gs = GameState.getInstance();
        int level = gs.getSubLevel();
        if (level == 1) {
            layers = new Layer[5];
            layers[0] = new Layer(images[2], 5, 265);
            layers[1] = new Layer(images[9], 70, 240);
            layers[2] = new Layer(images[10], 170, 240);
            layers[3] = new Layer(images[6], 110, 265);
            layers[4] = new Layer(images[8], 45, 280);
        } else if (level == 2) {
            layers = new Layer[7];
            layers[0] = new Layer(images[1], 11, 235);
            layers[1] = new Layer(images[1], 111, 233);
            layers[2] = new Layer(images[8], 24, 281);
            layers[3] = new Layer(images[10], 137, 276);
            layers[4] = new Layer(images[2], 115, 299);
            layers[5] = new Layer(images[5], 213, 235);
            layers[6] = new Layer(images[8], 42, 292);
        } else if (level == 3) {
            layers = new Layer[7];
            layers[0] = new Layer(images[4], 7, 225);
            layers[1] = new Layer(images[9], 189, 219);
            layers[2] = new Layer(images[7], 200, 279);
            layers[3] = new Layer(images[7], 167, 293);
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
            layers[5] = new Layer(images[3], 88, 239);
        }
    }

    /**
     * Layout after the base state: the stone's bytes, then the liquid's, then a 4-byte frame index
     * and a 4-byte timer. load must read them in this same order.
     */
    public int save(byte buffer[], int i) {
        int j = super.save(buffer, i);
        int k = fireStone.save(buffer, j);
        int l = fireLiquid.save(buffer, k);
        System.arraycopy(ByteCodec.intToBytes(frameIndex), 0, buffer, l, 4);
        l += 4;
        System.arraycopy(ByteCodec.intToBytes(timer), 0, buffer, l, 4);
        l += 4;
        return l;
    }

    public int load(byte buffer[], int i) {
        int j = super.load(buffer, i);
        int k = fireStone.load(buffer, j);
        int l = fireLiquid.load(buffer, k);
        frameIndex = ByteCodec.bytesToInt(buffer, l);
        l += 4;
        timer = ByteCodec.bytesToInt(buffer, l);
        l += 4;
        return l;
    }
}
