/*
 * Holds an item's anchor point and turns it into a top-left box using the subclass's width and
 * height. getX, getY and contains all derive from that box, so tap tests match where the anchor
 * places the item.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An item of an ItemMenu, placed by position and anchor; the menu tells it when it gets or loses
 * the focus.
 */
public abstract class MenuItem {

    protected int x;
    protected int y;
    protected int anchor = Graphics.TOP | Graphics.LEFT;
    protected boolean enabled = true;

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setAlign(int anchor) {
        this.anchor = anchor;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The left edge.
     */
    public int getX() {
        // HCENTER is checked before RIGHT, so an anchor with both counts as centred; for x 100 and
        // width 40, centred, the left edge is 80.
        if ((anchor & Graphics.HCENTER) != 0) {
            return x - getWidth() / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            return x - getWidth();
        }
        return x;
    }

    /**
     * The top edge.
     */
    public int getY() {
        if ((anchor & Graphics.VCENTER) != 0) {
            return y - getHeight() / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            return y - getHeight();
        }
        return y;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void paint(Graphics g);

    public void update() {
    }

    public void setFocused(boolean focused) {
    }

    public boolean contains(int px, int py) {
        int left = getX();
        int top = getY();
        // The box includes its left and top edges but not its right and bottom ones.
        return px >= left && px < left + getWidth() && py >= top && py < top + getHeight();
    }
}
