/*
 * Runs the game's full-screen canvas. A background thread ticks timers and the scene stack about
 * every 40 ms and requests repaints, while paint has the scene stack draw into an off-screen
 * buffer placed at a configured offset. Key codes pass through normalization, per-platform
 * remapping and an optional number-pad mapping to become an index into Config.keyStates before
 * going to the scene stack, and pointer positions are shifted by the same offset. showNotify and
 * hideNotify pause and resume the thread through a shared lock, and dialogs built here report back
 * through onDialogResult. getInstance builds the single instance, whose constructor detects the
 * platform code and allocates the buffer, and start must be called to run the frame loop.
 */
package unnamed;

import com.mg.smsgame.main.DialogListener;
import com.mg.smsgame.main.MGMIDlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Implements DialogListener so the dialogs it builds in hideNotify, showWinPrompt and showCallHelp
 * report to onDialogResult, and Runnable so start can run the frame loop on its own thread.
 */
public class GuiManager extends Canvas implements DialogListener, Runnable {

    /**
     * Set by getInstance on its first call and returned on every later call.
     */
    public static GuiManager instance;
    /**
     * Set to 5 by toKeyIndex for indexes 93 and 94 on platform 1, and decreased by one in each
     * tick until it reaches 0.
     */
    public static int cooldown = 0;            // Cooldown ticks after navigation keys (platform Nokia_N*)
    /**
     * Read with frameEndTime in run to work out how long the frame's tick and repaint took.
     */
    private long frameStartTime;        // Frame start time
    private long frameEndTime;        // Frame finish time
    /**
     * Ends the loop in run when tick sees the exit timer run out or when the pause wait is
     * interrupted.
     */
    private boolean stopped;            // GuiManager thread stopped flag
    /**
     * Cleared by showNotify, so the next paint blacks out the whole screen again, including the
     * area outside the buffer region.
     */
    private boolean backgroundCleared = false; // Screen erased flag
    private boolean notifyState;
    /**
     * Set by hideNotify and cleared by showNotify and at the start of run; while it is true the
     * loop waits on lock instead of ticking.
     */
    private boolean paused;
    /**
     * Monitor shared by showNotify, hideNotify and the paused branch of run, so the pause flag and
     * the wake-up notify are seen together.
     */
    private Object lock = new Object();
    /**
     * Holds the single corner image that drawFrame draws four times, mirrored or rotated for each
     * corner.
     */
    public static Image cornerImage = ImageLoader.loadImage("/_corner");    // 0 - top left corner
    // 1 - bottom left corner
    // 2 - top right corner
    // 3 - bottom right corner
    public static Image arrowImage = ImageLoader.loadImage("/_arrow");
    /**
     * Counts down in tick and stops vibration when it reaches 0; at -1 or 0 nothing happens.
     */
    private static int vibrateTimer = -1;
    private Graphics bufferGraphics;
    /**
     * Sized from Config.bufferWidth and Config.bufferHeight rather than from the canvas size;
     * scenes draw into it through bufferGraphics.
     */
    private Image buffer;
    public SceneStack screens;
    /**
     * At -1000 or any value below 0 the timer is idle; tick only counts down values of 0 or more.
     * For example, a value of 0 becomes -1 on the next tick and exits at once, and a value of 3
     * exits on the third tick.
     */
    public static int exitTimer = -1000;

    /**
     * Goes through getInstance, so calling this also creates the manager if it does not exist yet.
     */
    public static SceneStack getScreens() {
        return getInstance().screens;
    }

    protected GuiManager() {
        // Runs GameInit.init before the constructor reads the Config buffer sizes at its end.
        GameInit.init();

        Config.pointerEvents = hasPointerEvents();

        // getProperty may return null; the null branch below then picks platform 4.
        String platformName = System.getProperty("microedition.platform");
        if (platformName != null) {
            // Upper-casing makes the substring tests below ignore case, since they all use
            // upper-case text.
            platformName = platformName.toUpperCase();
        }

        // Platform codes: 0 Nokia, 1 Nokia N*, 2 Sony, 3 FIRE mapped to -20, 4 other, 5 RIM, 6 SIE-EL71, 7 Samsung
        if (getKeyCode(Canvas.FIRE) == -20) {
            // The FIRE key code test comes first, so such a device gets platform 3 whatever its
            // name. Among the name tests, the substring for platform 1 is tested before its own
            // prefix for platform 0, because any name that matches the first also matches the
            // second.
            Config.platform = 3;
        } else if (platformName == null || platformName.length() == 0) {
            Config.platform = 4;
        } else if (platformName.indexOf("NOKIAN") >= 0) {
            Config.platform = 1;
        } else if (platformName.indexOf("NOKIA") >= 0) {
            Config.platform = 0;
        } else if (platformName.indexOf("SONY") >= 0) {
            Config.platform = 2;
        } else if (platformName.indexOf("SAMSUNG") >= 0) {
            Config.platform = 7;
        } else if (platformName.indexOf("RIM") >= 0) {
            Config.platform = 5;
        } else if (platformName.indexOf("SIE-EL71") >= 0) {
            Config.platform = 6;
        } else {
            Config.platform = 4;
        }
        Log.print("Vendor: " + platformName + " detected as " + String.valueOf(Config.platform));

        // Full-screen mode is requested again on every showNotify.
        setFullScreenMode(true);

        // paint clips to this buffer size at Config.offsetX and Config.offsetY, so the buffer, not
        // the canvas size, sets the drawn area.
        buffer = Image.createImage(Config.bufferWidth, Config.bufferHeight);
        bufferGraphics = buffer.getGraphics();
    }

    public void start() {
        new Thread(this).start();
    }

    /**
     * Draw frame
     */
    public final static void drawFrame(Graphics g, int colorBg, int colorFrame, int x, int y, int w, int h) {
        final int COLOR_SHADOW = Config.borderShadowColor;

        // Draws nested rings one pixel apart, then corners. For example, with w = 20 the fill
        // covers columns x+3 to x+16, the shadow rectangle x+2 to x+17 and the frame x+1 to x+18,
        // because drawRect spans width + 1 pixels. Columns x and x+19 are left for the corner
        // images.
        g.setColor(colorBg);
        g.fillRect(x + 3, y + 3, w - 6, h - 6);
        g.setColor(COLOR_SHADOW);
        g.drawRect(x + 2, y + 2, w - 5, h - 5);
        g.setColor(colorFrame);
        g.drawRect(x + 1, y + 1, w - 3, h - 3);

        // Each corner is anchored at its outer corner of the (x, y, w, h) box. The plain image
        // goes at top left, the mirror at top right, mirror plus 180-degree rotation (a vertical
        // flip) at bottom left, and the 180-degree rotation at bottom right.
        g.drawRegion(cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), Sprite.TRANS_MIRROR, x + w, y, Graphics.TOP | Graphics.RIGHT);
        g.drawRegion(cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, x, y + h, Graphics.BOTTOM | Graphics.LEFT);
        g.drawRegion(cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), Sprite.TRANS_ROT180, x + w, y + h, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Draw box
     */
    public final static void drawBox(Graphics g, int fill, int border, int x, int y, int width, int height) {
        // The box is shifted one row down. With height = 10 the border spans rows y+1 to y+10 and
        // columns x to x+width-1, and the fill covers the inside, rows y+2 to y+9 and columns x+1
        // to x+width-2.
        g.setColor(border);
        g.drawRect(x, y+1, width - 1, height-1);
        g.setColor(fill);
        g.fillRect(x+1, y+2, width - 2, height - 2);
    }

    /**
     * Paint method
     *
     * @param g graphics object for rendering
     */
    protected void paint(Graphics g) {
        if (!backgroundCleared) {
            // Clear the whole screen once.
            g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
            g.setColor(0x000000);
            g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
            backgroundCleared = true;
        }

        // With no scene stack only the one-time clear happens.
        if (screens == null) {
            return;
        }

        // Limits drawing to the buffer's area at the configured offset; render draws through
        // bufferGraphics into buffer and is also given the screen graphics g.
        g.setClip(Config.offsetX, Config.offsetY,
                Config.bufferWidth, Config.bufferHeight);
        screens.render(bufferGraphics, buffer, g);
    }

    /**
     * Process one frame of logic
     */
    protected void tick() {
        // Count down timers
        if (cooldown > 0) {
            cooldown--;
        }
        // Only a positive value counts down, so vibrate(0) is called once, on the tick where the
        // timer reaches 0.
        if (vibrateTimer > 0) {
            vibrateTimer--;
            if (vibrateTimer == 0) {
                MGMIDlet.getInstance().display.vibrate(0);
            }
        }
        // Handle exit timer
        if (exitTimer > -1) {
            exitTimer--;
            // Setting stopped makes run leave its loop after this frame, and notifyDestroyed then
            // ends the MIDlet.
            if (exitTimer <= 0) {
                stopped = true;
                MGMIDlet.getInstance().notifyDestroyed();
            }
        }
        // Process screens
        screens.update();
    }

    /**
     * GuiManager execution thread
     */
    public void run() {
        // Both flags are reset each time the thread starts, so a stop or pause from an earlier run
        // does not carry over.
        stopped = false;
        paused = false;
        while (!stopped) {
            if (!paused) {
                try {
                    frameStartTime = System.currentTimeMillis();
                    if (screens != null) {
                        tick();
                        repaint();
                    }
                    frameEndTime = System.currentTimeMillis();
                    // Keeps frames at about 40 ms. For example, a frame that took 15 ms sleeps 25
                    // ms, while one that took more than 40 ms does not sleep at all.
                    if ((frameEndTime - frameStartTime) <= 40L) {
                        Thread.sleep(40L - (frameEndTime - frameStartTime));
                    }
                } catch (Exception e) {
                    Log.printException(e);
                    e.printStackTrace();
                }
            } else {
                // While paused the thread blocks here until showNotify sets paused to false and
                // calls notify under the same lock; paused is read again under the lock, so a
                // showNotify that ran since the test above is not missed.
                synchronized (lock) {
                    try {
                        if (paused) {
                            lock.wait();
                        }
                    } catch (InterruptedException ex) {
                        // An interrupt while paused ends the loop rather than resuming.
                        stopped = true;
                    }
                }
            }

        }
        System.out.println("End GUIManager");
    }

    /**
     * Vibration - passes the length to the scene stack
     */
    public void vibrate(int tensOfMs) {
        if (screens != null) {
            screens.vibrate(tensOfMs);
        }
    }

    /**
     * Initializes GuiManager instance
     */
    public static GuiManager getInstance() {
        // The instance is built lazily, so the platform detection and buffer allocation in the
        // constructor run on the first call.
        if (instance == null) {
            instance = new GuiManager();
        }

        return instance;
    }

    /**
     * Create dialog
     */
    public static Dialog createDialog(String message, String caption, String softkey, int result, int id) {
        // Wraps the one softkey label and its result in one-element arrays, so the dialog gets
        // exactly one softkey, paired with its result by index.
        String[] softkeyText = new String[1];
        softkeyText[0] = softkey;
        int[] softkeyResult = new int[1];
        softkeyResult[0] = result;
        return getInstance().newDialog(message, caption, softkeyText, softkeyResult, id);
    }

    public static Dialog createDialogTwoButtons(String message, String caption, String softkeyLeft, int resultLeft, String softkeyRight, int resultRight, int id) {
        String[] softkeyText = new String[2];
        softkeyText[0] = softkeyLeft;
        softkeyText[1] = softkeyRight;
        int[] softkeyResult = new int[2];
        softkeyResult[0] = resultLeft;
        softkeyResult[1] = resultRight;
        return getInstance().newDialog(message, caption, softkeyText, softkeyResult, id);
    }

    public static Dialog createInfoDialog(String message, String softkey, boolean client) {
        // id is 0 for a client dialog and 1 otherwise; the softkey arrays are null.
        int id = 1;
        if (client) {
            id = 0;
        }
        return getInstance().newDialog(message, softkey, null, null, id);
    }

    public static Dialog createUnmanagedDialog(String message, String softkey, boolean client) {
        int id = 1;
        if (client) {
            id = 0;
        }
        // Builds the dialog directly, without getInstance, so it neither creates the manager nor
        // goes through newDialog.
        return new MessageDialog(message, softkey, null, null, id);
    }

    private Dialog newDialog(String message, String caption, String[] softkeyText, int[] softkeyResult, int id) {
        return new MessageDialog(message, caption, softkeyText, softkeyResult, id);
    }

    /**
     * Show screen
     */
    public void showScene(BaseScreen screen, boolean checkSetupCondition) {
        showSceneWithFlags(screen, false, checkSetupCondition);
    }

    public void showSceneWithFlags(BaseScreen screen, boolean closeCurrent, boolean checkSetupCondition) {
        // Every key state is cleared before the switch, so the new screen starts with no key
        // recorded as pressed.
        resetKeyState();
        if (screens != null) {
            screens.setScreen(screen, closeCurrent, checkSetupCondition);
        }
    }

    /**
     * Show dialog
     */
    public void showDialog(Dialog dialog) {
        showDialogWithFlag(dialog, false);
    }

    public void showDialogWithFlag(Dialog dialog, boolean hideCurrent) {
        resetKeyState();
        // A null dialog is ignored; hideCurrent is stored on the dialog before it reaches the
        // scene stack.
        if (dialog != null) {
            dialog.setHideCurrent(hideCurrent);
            if (screens != null) {
                screens.showDialog(dialog);
            }
        }
    }

    public boolean isKeyHeld(int keyIndex) {
        if (screens != null) {
            return screens.isKeyHeld(keyIndex);
        } else {
            return false;
        }
    }

    public void pushDialog(Dialog dialog, boolean hideCurrent) {
        if (screens != null) {
            screens.pushDialog(dialog, hideCurrent);
        }
    }

    public void setCommandEnabled(int command, boolean value) {
        if (screens != null) {
            screens.setCommandEnabled(command, value);
        }
    }

    public void closeDialog(boolean notify) {
        if (screens != null) {
            screens.closeDialog(notify);
        }
    }

    public static int remapKeysFireMinus20(int keyCode) {
        // Used only on platform 3. It maps codes -20 to -23 onto -5 to -8 and -6, -5 and -2 onto
        // -2, -4 and -3. For example, -20 passes normalizeKeyCode unchanged, becomes -5 here and
        // then index 95.
        switch (keyCode) {
            case -23:
                return -8;
            case -22:
                return -7;
            case -21:
                return -6;
            case -20:
                return -5;
            case -6:
                return -2;
            case -5:
                return -4;
            case -2:
                return -3;
            default:
                return keyCode;

        }
    }

    public static int remapKeysSiemens(int keyCode) {
        // Used only on platform 6. When keys are enabled normalizeKeyCode runs first, so a code of
        // 1 also reaches here as -1 and leaves as -6.
        switch (keyCode) {
            case -62:
                return -4;
            case -61:
                return -3;
            case -60:
                return -2;
            case -59:
                return -1;
            case -26:
                return -5;
            case -4:
                return -7;
            case -1:
                return -6;
            default:
                return keyCode;

        }
    }

    public static int remapKeysNumberPad(int keyCode) {
        // Applied after the platform remap when the scene stack allows remapping. 50, 56, 52 and
        // 54 become -1, -2, -3 and -4, the same values normalizeKeyCode gives game actions 1, 6, 2
        // and 5, and 53 becomes -5.
        switch (keyCode) {
            case 50:
                return -1;
            case 52:
                return -3;
            case 53:
                return -5;
            case 54:
                return -4;
            case 56:
                return -2;
            default:
                return keyCode;

        }
    }

    public static void resetKeyState() {
        // Clears the first 300 entries, so Config.keyStates must hold at least 300; the six key
        // codes are set to -1 as well.
        for (int i = 0; i < 300; i++) {
            Config.keyStates[i] = 0;
        }
        Config.keyCodeB = -1;
        Config.keyCodeA = -1;
        Config.keyCodeZ = -1;
        Config.keyCodeY = -1;
        Config.keyCodeX = -1;
        Config.keyCodeW = -1;
    }

    public static int remapKeysRim(int keyCode) {
        // Used only on platform 5; three codes map onto -6 and three onto -7, and all others pass
        // through.
        if (keyCode == 113 || keyCode == 35 || keyCode == 81) {
            return -6;
        } else if (keyCode == 112 || keyCode == 64 || keyCode == 80) {
            return -7;
        }
        return keyCode;
    }

    public static int normalizeKeyCode(int keyCode) {
        // Game-action values and negative device codes are folded into one set of small negatives,
        // e.g. UP (1) and -1 both become -1 here (index 99 after toKeyIndex).
        if (keyCode == 1 || keyCode == -1) {
            return -1;
        } else if (keyCode == 6 || keyCode == -2) {
            return -2;
        } else if (keyCode == 2 || keyCode == -3) {
            return -3;
        } else if (keyCode == 5 || keyCode == -4) {
            return -4;
        } else if (keyCode == 10 || keyCode == 13 || keyCode == -5) {
            // 10 and 13 join -5, and 8 joins -8; any code not listed here is returned unchanged.
            return -5;
        } else if (keyCode == -6) {
            return -6;
        } else if (keyCode == -7) {
            return -7;
        } else if (keyCode == 8 || keyCode == -8) {
            return -8;
        }
        return keyCode;
    }

    public static int toKeyIndex(int keyCode) {
        // The +100 offset moves the small negative codes into positive indexes: -1 to -8 land on
        // 99 down to 92, so -6 and -7 give 94 and 93.
        int i = 100 + keyCode;

        switch (i) {
            case 93:
            case 94:
                if (Config.platform == 1) {
                    // cooldown is set only when it is 0, so presses during a running cooldown do
                    // not extend it.
                    if (cooldown == 0) {
                        cooldown = 5;  // Delay for Nokia_N* phones
                    }
                }
                break;
        }


        return i;
    }

    public static int translateKeyCode(int keyCode, boolean remapKeys) {
        // Until keysEnabled is set, normalization is skipped. The first code from 'C' to '~' (67
        // to 126) turns it on for good.
        if (!Config.keysEnabled) {
            if (keyCode >= 'C' && keyCode <= '~') {
                // Key pressed - enable key codes table
                Config.keysEnabled = true;
            }
        }
        if (Config.keysEnabled) {
            keyCode = normalizeKeyCode(keyCode);
        }

        // Steps run in a fixed order: normalize, then the platform remap, then the number-pad
        // remap, and the +100 offset last.
        if (Config.platform == 5) {
            keyCode = remapKeysRim(keyCode);
        } else if (Config.platform == 3) {
            keyCode = remapKeysFireMinus20(keyCode);
        } else if (Config.platform == 6) {
            keyCode = remapKeysSiemens(keyCode);
        }
        if (remapKeys) {
            keyCode = remapKeysNumberPad(keyCode);
        }
        return toKeyIndex(keyCode);
    }

    // Handle keys
    protected void keyPressed(int key) {

        if (screens == null) {
            return;
        }
        key = translateKeyCode(key, screens.isRemapEnabled());

        // While keys are not enabled, only indexes 89 to 157 pass, which means translated codes
        // -11 to 57.
        if (!Config.keysEnabled && (key < 89 || key > 157)) {
            return;
        }

        // Drops any index outside the state table, for example the index from a code of 250.
        if (key < 0 || key >= Config.keyStates.length) {
            return;
        }

        // Java's && binds tighter than ||, so this reads as 94 || 93 || (95 && blocked): indexes
        // 93 and 94 are always stored as held (2) without calling onKeyPressed, and 95 only while
        // fire is blocked.
        if (key == 94 || key == 93 || key == 95 && screens.isFireBlocked()) {
            Config.keyStates[key] = 2;
        } else {
            // 3 marks a press passed on to the scene stack, 2 a press stored without it, 1 a
            // release and 0 a cleared state from resetKeyState.
            Config.keyStates[key] = 3;
            screens.onKeyPressed(key);
        }
    }

    protected void keyReleased(int key) {
        if (screens == null) {
            return;
        }
        key = translateKeyCode(key, screens.isRemapEnabled());

        if (!Config.keysEnabled && (key < 89 || key > 157)) {
            return;
        }

        if (key < 0 || key >= Config.keyStates.length) {
            return;
        }

        // Releases are stored and forwarded for every index that passes the checks, even when its
        // press was stored as 2 without a call.
        Config.keyStates[key] = 1;
        if (screens != null) {
            screens.onKeyReleased(key);
        }
    }

    protected void pointerPressed(int x, int y) {
        if (screens != null) {
            // Subtracting the offset turns screen positions into buffer positions, matching where
            // paint places the buffer.
            screens.onPointerPressed(x - Config.offsetX, y - Config.offsetY);
        }
    }

    protected void pointerReleased(int x, int y) {
        if (screens != null) {
            screens.onPointerReleased(x - Config.offsetX, y - Config.offsetY);
        }
    }

    public void showNotify() {
        // Does nothing unless Config.lifecycleEnabled is set, and hideNotify has the same guard.
        if (!Config.lifecycleEnabled) {
            return;
        }
        synchronized (lock) {
            // Forces the next paint to clear the whole screen, since other content may have
            // covered it while hidden.
            backgroundCleared = false;
            Config.dialogShown = false;
            setFullScreenMode(true);
            resetKeyState();
            // onShow is skipped while isKeyHeld(-10003) is true; -10003 is also the tag that
            // hideNotify gives its resume dialog.
            if (!isKeyHeld(-10003)) {
                if (screens != null) {
                    screens.onShow();
                }
            }
            Log.print("show notify" + notifyState);
            // Clearing paused and calling notify under the lock wakes run if it is waiting in its
            // paused branch.
            paused = false;
            lock.notify();
        }
    }

    public void hideNotify() {
        if (!Config.lifecycleEnabled) {
            return;
        }

        synchronized (lock) {
            // run sees paused at the start of its next pass, so a frame already under way still
            // finishes.
            paused = true;
            resetKeyState();
            // The resume dialog's single softkey carries result 1, the command onDialogResult
            // handles by calling onShow and disabling command -10003.
            if (!isKeyHeld(-10003) && Config.promptOnHide && !Config.dialogShown) {
                MessageDialog resumeDialog = new MessageDialog("Thông tin", "Bấm tiếp tục để chơi tiếp", new String[]{"Tiếp tục"}, new int[]{1}, 1);
                resumeDialog.setListener(this);
                resumeDialog.setTag(-10003);
                showDialogWithFlag(resumeDialog, false);
            }

            if (screens != null) {
                screens.onHide();
            }
            Log.print("hide notify" + notifyState);
        }
    }

    public void handleExit() {
        if (screens != null) {
            screens.handleExit();
        }
    }

    public void showWinPrompt() {
        // Results 5 and 6 are handled in onDialogResult: 5 opens a page and then closes the
        // dialog, and 6 closes it with notify.
        Dialog msgDialog = GuiManager.createDialogTwoButtons("Thông tin", "Bạn đã chiến thắng trò chơi. Bạn muốn thử các game khác không?", "Có", 5, "Không", 6, 1);
        msgDialog.setListener(this);
        showDialogWithFlag(msgDialog, false);
    }

    public void showCallHelp() {
        // Result 7 reaches onDialogResult, which closes the dialog and then places the call.
        Dialog msgDialog = GuiManager.createDialog("Thông tin", "Sau khi kết nối đến tổng đài bấm ngay phím số 3 để gặp tổng đài viên", "Gọi", 7, 1);
        msgDialog.setListener(this);
        showDialogWithFlag(msgDialog, false);
    }

    public void onDialogResult(int source, int command) {
        // Commands 1 to 7 each have their own branch; any other value does nothing.
        if (command == 1) {
            if (screens != null) {
                screens.onShow();
            }
            this.getInstance().setCommandEnabled(-10003, false);
        } else if (command == 3) {
            // Commands 3 and 6 close the dialog with notify set to true, while 2 closes it with
            // notify false.
            this.getInstance().closeDialog(true);
        } else if (command == 2) {
            this.getInstance().closeDialog(false);
        } else if (command == 4) {
            MGMIDlet.getInstance().handleOkCommand();
        } else if (command == 6) {
            this.getInstance().closeDialog(true);
        } else if (command == 5) {
            try {
                MGMIDlet.getInstance().openUrl("http://portal.example");
            } catch (ConnectionNotFoundException ex) {
            }
            // Runs whether or not openUrl threw, because the exception is caught and ignored.
            this.getInstance().closeDialog(false);
        } else if (command == 7) {
            // The dialog is closed before makeCall is invoked.
            this.closeDialog(false);
            MGMIDlet.getInstance().makeCall(1900585873);
        }
    }
}
