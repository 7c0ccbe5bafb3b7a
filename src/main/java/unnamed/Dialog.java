package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A modal panel shown over the current screen (SceneStack.showDialog or pushScreen). Its soft-key
 * commands go to its listener as onDialogResult(getId(), command id); the listener closes it with
 * GuiManager.closeDialog / SceneStack.closeDialog. Its panel bounds are panelX, panelY,
 * panelWidth and panelHeight.
 */
public abstract class Dialog extends BaseScreen {

    static final int COLOR_PANEL = 0x12305A;
    static final int COLOR_FRAME = 0xF0D070;
    static final int COLOR_TITLE = 0x1E4E86;

    /**
     * The default panel leaves 10 pixels on each side of a 240-wide screen and spans y 60 to 240.
     */
    protected int panelX = 10;
    protected int panelY = 60;
    protected int panelWidth = 220;
    protected int panelHeight = 180;

    private int tag;
    private boolean hideCurrent;
    private boolean cancelable = true;

    public Dialog(int id) {
        setId(id);
    }

    /**
     * A tag other dialogs do not share, found by SceneStack.isKeyHeld / setCommandEnabled.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    /**
     * hideCurrent: the screen below gets hideNotify when this dialog is shown.
     */
    public void setHideCurrent(boolean hideCurrent) {
        this.hideCurrent = hideCurrent;
    }

    boolean hidesCurrent() {
        return hideCurrent;
    }

    /**
     * A cancelable dialog chooses its back command on the clear key.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public int getX() {
        return panelX;
    }

    public int getY() {
        return panelY;
    }

    public int getWidth() {
        return panelWidth;
    }

    public int getHeight() {
        return panelHeight;
    }

    public void update() {
        // A subclass that overrides update must call super.update() to keep onResume running.
        onResume();
    }

    void dispatchKeyPressed(int key) {
        // Key 92 (clear) fires the back command only when the dialog is cancelable and has a back
        // command. Otherwise it takes the normal dispatch.
        if (key == 92 && cancelable && getBackCommand() != null) {
            fireCommand(getBackCommand());
        } else {
            super.dispatchKeyPressed(key);
        }
    }

    /**
     * Draws the panel frame and, when title is not null, its title bar; returns the y below the
     * title.
     */
    protected int paintPanel(Graphics g, String title) {
        GuiManager.drawFrame(g, COLOR_PANEL, COLOR_FRAME, panelX, panelY, panelWidth, panelHeight);
        // Worked example with a 20-pixel title font and panelY 60: the bar is 26 high at y 65, the
        // title is drawn at 69 and 96 is returned.
        int top = panelY + 6;
        if (title != null) {
            BitmapFont font = Fonts.titleFont;
            int h = font.getLineHeight() + 6;
            GuiManager.drawBox(g, COLOR_TITLE, COLOR_FRAME, panelX + 6, top - 1, panelWidth - 12, h + 1);
            font.drawString(g, title, panelX + panelWidth / 2, top + 3, Graphics.TOP | Graphics.HCENTER);
            top += h + 4;
        }
        return top;
    }
}
