package unnamed;

import com.mg.smsgame.main.DialogListener;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen and dialog shown by the SceneStack. The stack calls the callbacks (paint,
 * update, keys, pointer, show and hide) and paints the soft-key labels. The left and right soft
 * keys choose the left and right commands, fire chooses the secondary command; a chosen command
 * calls listener.onDialogResult(getId(), command.id) (the input handler takes the part of the
 * listener when it is also a DialogListener). The screen does not close itself.
 */
public abstract class BaseScreen implements Screen {

    private int id;
    protected int mode;
    /**
     * Copied from Config when the screen is built. Later changes to Config do not reach an
     * existing screen.
     */
    protected int width = Config.screenWidth;
    protected int height = Config.screenHeight;

    private SoftKeyCommand leftCommand;
    private SoftKeyCommand rightCommand;
    private SoftKeyCommand secondaryCommand;
    private SoftKeyCommand backCommand;
    private DialogListener listener;
    private InputHandler inputHandler;
    private Menu menu;
    private Vector layers = new Vector();
    private boolean fullScreen;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    // ---- callbacks, called by the scene stack

    protected void paint(Graphics g) {
    }

    public void update() {
    }

    /**
     * Receives only the keys not taken by the secondary command or a menu.
     */
    public void keyPressed(int key) {
    }

    public void keyReleased(int key) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    /**
     * Called when the screen becomes the top of the stack and when the application comes back.
     */
    public void showNotify() {
    }

    /**
     * Called when the screen leaves the stack and when the application is hidden.
     */
    public void hideNotify() {
    }

    /**
     * Called on every update of a dialog.
     */
    protected void onResume() {
    }

    /**
     * Called on the screen being left by a screen change whose fourth argument is true.
     */
    public void releaseResources() {
    }

    /**
     * A screen set with the setup check is shown only once this returns true.
     */
    public boolean isReady() {
        return true;
    }

    // ---- configuration

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void setLeftCommand(SoftKeyCommand command) {
        leftCommand = command;
    }

    public void setRightCommand(SoftKeyCommand command) {
        rightCommand = command;
    }

    /**
     * The back command sits on the right soft key.
     */
    public void setBackCommand(SoftKeyCommand command) {
        backCommand = command;
        // This replaces any right command. A later setRightCommand or addCommand can take the key
        // back while getBackCommand still returns this command.
        rightCommand = command;
    }

    /**
     * Takes the left soft key, or the right one when the left is already set.
     */
    public void addCommand(SoftKeyCommand command) {
        // A third call overwrites the right command.
        if (leftCommand == null) {
            leftCommand = command;
        } else {
            rightCommand = command;
        }
    }

    /**
     * The secondary command is chosen with the fire key; its label shows between the soft keys.
     */
    public void addSecondaryCommand(SoftKeyCommand command) {
        secondaryCommand = command;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setInputHandler(InputHandler inputHandler) {
        this.inputHandler = inputHandler;
    }

    public void addLayer(ScreenLayer layer) {
        layers.addElement(layer);
    }

    /**
     * A full-screen screen shows no soft-key labels.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    // ---- used by the scene stack

    SoftKeyCommand getLeftCommand() {
        return leftCommand;
    }

    SoftKeyCommand getRightCommand() {
        return rightCommand;
    }

    SoftKeyCommand getBackCommand() {
        return backCommand;
    }

    /**
     * Delivers the command's id to the listener.
     */
    protected void fireCommand(SoftKeyCommand command) {
        if (command == null) {
            return;
        }
        DialogListener l = listener;
        // An explicit listener wins over the input handler.
        if (l == null && inputHandler instanceof DialogListener) {
            l = (DialogListener) inputHandler;
        }
        if (l != null) {
            // With neither a listener nor a DialogListener input handler, the command is dropped.
            l.onDialogResult(getId(), command.id);
        }
    }

    void paintScreen(Graphics g) {
        // Paint order is layers first, then the screen's own paint, then the menu on top.
        for (int i = 0; i < layers.size(); i++) {
            ((ScreenLayer) layers.elementAt(i)).paint(g);
        }
        paint(g);
        if (menu != null) {
            menu.paint(g);
        }
    }

    void updateScreen() {
        for (int i = 0; i < layers.size(); i++) {
            ((ScreenLayer) layers.elementAt(i)).update();
        }
        update();
        if (menu != null) {
            menu.update();
        }
    }

    void dispatchKeyPressed(int key) {
        // Key 95 (fire) picks the secondary command only when one is set. Otherwise it goes to the
        // menu, or to keyPressed if there is no menu, like any other key.
        if (key == 95 && secondaryCommand != null) {
            fireCommand(secondaryCommand);
        } else if (menu != null) {
            menu.handleKey(key);
        } else {
            keyPressed(key);
        }
    }

    /**
     * left: the left soft key (94), otherwise the right one (93).
     */
    void softKeyPressed(boolean left) {
        fireCommand(left ? leftCommand : rightCommand);
    }

    /**
     * A tap on a soft-key label chooses its command; other taps go to pointerPressed.
     */
    void dispatchPointerPressed(int x, int y) {
        // The label strip covers the full bottom width, split into thirds. With width 240, x < 80
        // is left, x >= 160 is right and the rest is secondary. A third with no command passes the
        // tap on.
        if (!fullScreen && y >= height - softKeyHeight()) {
            SoftKeyCommand c = null;
            if (x < width / 3) {
                c = leftCommand;
            } else if (x >= width - width / 3) {
                c = rightCommand;
            } else {
                c = secondaryCommand;
            }
            if (c != null) {
                fireCommand(c);
                return;
            }
        }
        if (menu != null) {
            menu.handlePointer(x, y);
        } else {
            pointerPressed(x, y);
        }
    }

    static int softKeyHeight() {
        // The 4 extra pixels match the text being drawn 2 below the strip's top.
        return Fonts.normal.getLineHeight() + 4;
    }

    /**
     * Draws the command labels at the bottom corners (the secondary one in the middle).
     */
    void paintCommands(Graphics g) {
        if (fullScreen) {
            return;
        }
        paintLabel(g, leftCommand, 0);
        paintLabel(g, secondaryCommand, 1);
        paintLabel(g, rightCommand, 2);
    }

    private void paintLabel(Graphics g, SoftKeyCommand command, int position) {
        if (command == null || command.label == null) {
            return;
        }
        BitmapFont font = Fonts.normal;
        // 8 adds 4 pixels of padding on each side, matching the text drawn at x + 4.
        int w = font.getStringWidth(command.label) + 8;
        int h = softKeyHeight();
        int x = 0;
        if (position == 1) {
            x = (width - w) / 2;
        } else if (position == 2) {
            x = width - w;
        }
        int y = height - h;
        GuiManager.drawBox(g, Dialog.COLOR_PANEL, Dialog.COLOR_FRAME, x, y - 1, w, h + 1);
        font.drawString(g, command.label, x + 4, y + 2, Graphics.TOP | Graphics.LEFT);
    }
}
