/*
 * Builds and runs groups of four stone bricks laid out in a 2x2 block of 10-pixel cells. create
 * reads a slot pattern and places one cluster per 1, bottom row first. Each cluster hides one
 * random brick when it is built. During play, bricks stop the player, vanish when an exploded
 * player overlaps them, and catch a waiting fishing hook. save and load write one visibility byte
 * per brick.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BrickCluster {
    // rows of cluster slots; a 1 places a cluster, rows are laid out bottom-up
    public static final byte PATTERNS[][] = {
            new byte[13], new byte[] {
                    0, 0, 0, 0, 0, 0, 1, 0, 0, 0,
                    0, 1, 0
            }, new byte[] {
                    0, 1, 0, 0, 0, 1, 1, 0, 0, 1,
                    0, 1, 0
            }, new byte[] {
                    1, 1, 0, 1, 1, 1, 0, 1, 1, 1,
                    1, 1, 0
            }, new byte[] {
                    1, 0, 1, 0, 0, 1, 1, 0, 1, 0,
                    1, 1, 0
            }
    };
    private Brick bricks[];
    private int originX;
    private int originY;

    /**
     * The origin is still 0,0 here, so the bricks only get their real place when setPosition is
     * called, as create does.
     */
    private BrickCluster() {
        bricks = new Brick[4];
        for (int i = 0; i < bricks.length; i++)
            bricks[i] = new Brick(i);

        // Bricks 0 and 1 form the lower row and bricks 2 and 3 the upper row, matching the offsets
        // in setPosition.
        bricks[0].setPosition(originX, originY + 10);
        bricks[1].setPosition(originX + 10, originY + 10);
        bricks[2].setPosition(originX, originY);
        bricks[3].setPosition(originX + 10, originY);
        bricks[GameScreen.randomBelow(4)].setVisible(false);
    }

    public void setPosition(int x, int y) {
        originX = x;
        originY = y;
        bricks[0].setPosition(x, y + 10);
        bricks[1].setPosition(x + 10, y + 10);
        bricks[2].setPosition(x, y);
        bricks[3].setPosition(x + 10, y);
    }

    public void paint(Graphics g, int x, int y) {
        for (int i = 0; i < bricks.length; i++)
            bricks[i].paint(g, x, y);
    }

    /**
     * Returns false at once unless the player has exploded. Otherwise every brick the player
     * overlaps is hidden, even one already hidden, and true is returned.
     */
    public boolean collide(Player player) {
        if (!player.isExploded())
            return false;
        byte i = 0;
        int j = bricks.length;
        do {
            if (i >= j)
                break;
            if (bricks[i].collidesWith(player))
                bricks[i].setVisible(false);
            i++;
        } while (true);
        return true;
    }

    /**
     * The first visible brick that overlaps the player stops its movement. Then collide runs, so
     * an exploded player still clears bricks in the same call.
     */
    public boolean checkCollision(Player player) {
        int i = bricks.length;
        for (int j = 0; j < i; j++)
            if (bricks[j].isVisible() && bricks[j].collidesWith(player)) {
                player.resetMovement();
                break;
            }

        return collide(player);
    }

    /**
     * Does nothing while the hook already holds something. The first brick that touches a waiting
     * hook puts the hook into state 3 and shows its line at the hook with a delay of 1.
     */
    public boolean handleHook(Angler angler) {
        FishingRod hook = angler.getHook();
        if (hook.getHooked() != null)
            return false;
        byte index = 0;
        int length = bricks.length;
        do {
            if (index >= length)
                break;
            if (bricks[index].collidesWith(hook) && hook.isWaiting()) {
                hook.setState(3);
                EffectSprite line = hook.getLine();
                line.show(hook.getX(), hook.getY(), true);
                line.setAnimDelay(1);
                return true;
            }
            index++;
        } while (true);
        return false;
    }

    /**
     * Rows are read from the last to the first and each one sits 20 pixels higher, while slots in
     * a row are 20 pixels apart. For example, with startY 200 the last row of PATTERNS goes at y
     * 200 and its first row at y 120. A 1 in slot 6 of a row lands at startX + 120.
     */
    public static final BrickCluster[] create(byte pattern[][], int startX, int startY) {
        int total = countClusters(pattern);
        BrickCluster instances[] = new BrickCluster[total];
        for (int i = 0; i < total; i++)
            instances[i] = new BrickCluster();

        int cx = 0;
        int x = startX;
        int y = startY;
        for (int i = pattern.length - 1; i >= 0; i--) {
            int j = pattern[i].length;
            for (int k = 0; k < j; k++) {
                if (pattern[i][k] == 1)
                    instances[cx++].setPosition(x, y);
                x += 20;
            }

            x = startX;
            y -= 20;
        }

        return instances;
    }

    /**
     * Must use the same == 1 test as create, because create fills the array in this count's order
     * and a mismatch would overrun or leave clusters unplaced.
     */
    private static final int countClusters(byte[][] pattern) {
        int count = 0;
        for (int i = pattern.length - 1; i >= 0; i--) {
            int j = pattern[i].length;
            for (int k = 0; k < j; k++)
                if (pattern[i][k] == 1)
                    count++;

        }

        return count;
    }

    /**
     * Writes four bytes, bricks 0 to 3, 1 for visible and 0 for hidden, and returns the offset
     * after them.
     */
    public int save(byte buffer[], int i) {
        buffer[i++] = bricks[0].isVisible() ? (byte)1 : 0;
        buffer[i++] = bricks[1].isVisible() ? (byte)1 : 0;
        buffer[i++] = bricks[2].isVisible() ? (byte)1 : 0;
        buffer[i++] = bricks[3].isVisible() ? (byte)1 : 0;
        return i;
    }

    /**
     * Reads the four bytes in save's order; any value other than 1 hides that brick.
     */
    public int load(byte buffer[], int i) {
        if (buffer[i] == 1)
            bricks[0].setVisible(true);
        else
            bricks[0].setVisible(false);
        i++;
        if (buffer[i] == 1)
            bricks[1].setVisible(true);
        else
            bricks[1].setVisible(false);
        i++;
        if (buffer[i] == 1)
            bricks[2].setVisible(true);
        else
            bricks[2].setVisible(false);
        i++;
        if (buffer[i] == 1)
            bricks[3].setVisible(true);
        else
            bricks[3].setVisible(false);
        i++;
        return i;
    }
}
