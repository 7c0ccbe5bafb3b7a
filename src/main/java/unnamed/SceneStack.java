package unnamed;

import com.mg.smsgame.main.MGMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The screen stack GuiManager drives: the current screen, with dialogs and pushed screens modal
 * over it (only the top one gets updates and input; all are painted, bottom first, then the top
 * one's soft-key labels).
 *
 * Screens change by id: changeScreen(from, to, ...) asks createScreen(from, to) for the new screen
 * on the next update (createStartScreen when it gives none) and shows it with setScreen. A
 * transition effect set in effect before setScreen wipes from the old screen's image to the new
 * screen. The LoadingBase given to pushScreen is the wait screen: it shows until the first screen
 * is set, and during the build of a screen when changeScreen's third argument is true.
 *
 * Input from GuiManager is queued and handled in update, on the GuiManager thread. The soft keys
 * (key index 94 left, 93 right) are polled from Config.keyStates.
 */
public abstract class SceneStack {

    protected BaseScreen currentScreen;
    protected Effect[] effects;
    protected Effect effect;
    protected ZoomTween zoom;
    protected BounceTween bounce;

    /**
     * Guards screens, overlays and change state; update, render, setScreen and the notify calls
     * take it.
     */
    private final Object lock = new Object();
    /**
     * A separate lock, so input can be queued while update holds lock.
     */
    private final Object eventLock = new Object();
    private boolean remapKeys;
    private Vector overlays = new Vector();
    private Vector events = new Vector();
    /**
     * Per soft key: the poll already fired this press, so its release must not fire it again.
     */
    private boolean[] softKeyUsed = new boolean[2];

    private LoadingBase waitScreen;
    private boolean showingWait;
    /**
     * A pending change waits for this, so the wait screen is on screen before the slow build.
     */
    private boolean waitPainted;

    private boolean changePending;
    private int changeFrom;
    private int changeTo;
    private boolean changeWait;
    private boolean changeRelease;
    private BaseScreen leaving;
    /**
     * A screen waiting for isReady(). Update applies it once ready, and until then input is
     * blocked.
     */
    private BaseScreen readyScreen;
    private boolean readyClose;

    private Image buffer;
    /**
     * A copy of the last frame, reused while the buffer size stays the same.
     */
    private Image snapshot;
    private Effect transition;
    private BaseScreen tweenScreen;
    private boolean tweenZoom;

    /**
     * remapKeys: the number keys 2, 4, 5, 6 and 8 act as the arrows and fire.
     */
    public SceneStack(boolean remapKeys) {
        this.remapKeys = remapKeys;
        createEffects();
        createTweens();
    }

    // ---- hooks for the game

    /**
     * The screen with the given id, reached from screen mode; null for none.
     */
    protected abstract BaseScreen createScreen(int mode, int id);

    /**
     * The screen shown when createScreen gives none; null for none.
     */
    public Screen createStartScreen() {
        return null;
    }

    /**
     * Called by the constructor; builds the transition effects.
     */
    public void createEffects() {
    }

    /**
     * Called by the constructor; builds the dialog and pushed-screen tweens.
     */
    public void createTweens() {
    }

    /**
     * The application is shown again: the top screen or dialog gets showNotify.
     */
    public void showNotify() {
        synchronized (lock) {
            BaseScreen top = getTopUntagged();
            if (top != null) {
                top.showNotify();
            }
        }
    }

    /**
     * The application is hidden: the current screen and the top dialog get hideNotify.
     */
    public void hideNotify() {
        synchronized (lock) {
            if (currentScreen != null) {
                currentScreen.hideNotify();
            }
            BaseScreen top = getTop();
            if (top != null && top != currentScreen) {
                top.hideNotify();
            }
        }
    }

    // ---- screens

    public void changeScreen(int fromId, int toId, boolean showWait) {
        changeScreen(fromId, toId, showWait, false);
    }

    /**
     * Goes to screen toId on the next update. showWait: the wait screen shows while the new
     * screen is built. release: the screen left gets releaseResources.
     */
    public void changeScreen(int fromId, int toId, boolean showWait, boolean release) {
        synchronized (lock) {
            changePending = true;
            changeFrom = fromId;
            changeTo = toId;
            changeWait = showWait;
            changeRelease = release;
        }
    }

    /**
     * Makes scr the current screen. closeCurrent: the dialogs and pushed screens are closed too.
     * checkSetupCondition: scr is shown only once its isReady() is true.
     */
    public void setScreen(BaseScreen scr, boolean closeCurrent, boolean checkSetupCondition) {
        synchronized (lock) {
            if (checkSetupCondition && !scr.isReady()) {
                // Only the latest unready screen is kept; an earlier one is dropped.
                readyScreen = scr;
                readyClose = closeCurrent;
                return;
            }
            readyScreen = null;
            applyScreen(scr, closeCurrent);
        }
    }

    private void applyScreen(BaseScreen scr, boolean closeCurrent) {
        if (effect != null) {
            // With no frame painted yet there is no old image, so the effect is dropped without a
            // transition.
            if (buffer != null) {
                // a drawn copy: an immutable copy of a mutable image may share its pixels
                if (snapshot == null || snapshot.getWidth() != buffer.getWidth()
                        || snapshot.getHeight() != buffer.getHeight()) {
                    snapshot = Image.createImage(buffer.getWidth(), buffer.getHeight());
                }
                snapshot.getGraphics().drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                transition = effect;
                transition.start();
            }
            effect = null;
        }
        BaseScreen old = currentScreen;
        // The screen left by changeScreen already got hideNotify in processChange; leaving keeps
        // it from getting a second one.
        if (old != null && old != leaving && old != scr) {
            old.hideNotify();
        }
        if (closeCurrent) {
            // Overlays close top first, each getting hideNotify.
            while (!overlays.isEmpty()) {
                BaseScreen o = (BaseScreen) overlays.lastElement();
                overlays.removeElementAt(overlays.size() - 1);
                o.hideNotify();
            }
            tweenScreen = null;
        }
        if (showingWait) {
            showingWait = false;
            if (waitScreen != null) {
                waitScreen.hideNotify();
            }
        }
        currentScreen = scr;
        // Key state is reset before the new screen is notified.
        GuiManager.resetKeyState();
        scr.showNotify();
    }

    /**
     * Shows screen modally over the current one; a LoadingBase becomes the wait screen instead.
     */
    public void pushScreen(BaseScreen screen) {
        synchronized (lock) {
            // The wait screen is not an overlay; while showingWait it is painted and updated
            // alone.
            if (screen instanceof LoadingBase) {
                waitScreen = (LoadingBase) screen;
                showingWait = true;
                waitPainted = false;
                screen.showNotify();
                return;
            }
            push(screen, false);
        }
    }

    public void showDialog(Dialog dialog) {
        synchronized (lock) {
            // The screen below gets hideNotify only when the dialog hides it.
            if (dialog.hidesCurrent()) {
                BaseScreen top = getTop();
                if (top != null) {
                    top.hideNotify();
                }
            }
            push(dialog, true);
        }
    }

    public void pushDialog(Dialog dialog, boolean hideCurrent) {
        dialog.setHideCurrent(hideCurrent);
        showDialog(dialog);
    }

    private void push(BaseScreen screen, boolean zoomIn) {
        overlays.addElement(screen);
        // Only the latest push tweens; an earlier overlay still tweening is then painted plainly.
        tweenScreen = screen;
        tweenZoom = zoomIn;
        if (zoomIn) {
            if (zoom != null) {
                zoom.start();
            }
        } else if (bounce != null) {
            // The bounce starts one screen height away.
            bounce.start(Config.screenHeight);
        }
        GuiManager.resetKeyState();
        screen.showNotify();
    }

    /**
     * Closes the top dialog or pushed screen. notify: what is on top afterwards gets showNotify.
     */
    public void closeDialog(boolean notify) {
        synchronized (lock) {
            if (overlays.isEmpty()) {
                return;
            }
            BaseScreen top = (BaseScreen) overlays.lastElement();
            overlays.removeElementAt(overlays.size() - 1);
            // Keeps the tween from pointing at a closed overlay.
            if (tweenScreen == top) {
                tweenScreen = null;
            }
            top.hideNotify();
            if (notify) {
                BaseScreen next = getTop();
                if (next != null) {
                    next.showNotify();
                }
            }
        }
    }

    public boolean isTransitionDone() {
        return transition == null;
    }

    private BaseScreen getTop() {
        if (overlays.isEmpty()) {
            return currentScreen;
        }
        return (BaseScreen) overlays.lastElement();
    }

    /**
     * The top, passing over tagged dialogs (the resume prompt).
     */
    private BaseScreen getTopUntagged() {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            BaseScreen s = (BaseScreen) overlays.elementAt(i);
            // Tag 0 means untagged.
            if (!(s instanceof Dialog) || ((Dialog) s).getTag() == 0) {
                return s;
            }
        }
        return currentScreen;
    }

    private int findTagged(int tag) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Object s = overlays.elementAt(i);
            if (s instanceof Dialog && ((Dialog) s).getTag() == tag) {
                return i;
            }
        }
        return -1;
    }

    private boolean isBlocked() {
        // Presses, taps and soft keys are dropped while any of these is true.
        return transition != null || changePending || showingWait || readyScreen != null;
    }

    // ---- called by GuiManager

    public void render(Graphics g, Image buffer, Graphics screen) {
        synchronized (lock) {
            // Kept so applyScreen can copy the last frame for a transition.
            this.buffer = buffer;
            int w = buffer.getWidth();
            int h = buffer.getHeight();
            g.setClip(0, 0, w, h);
            if (showingWait && waitScreen != null) {
                waitScreen.paintScreen(g);
                // A pending change that waits for the wait screen may proceed once this is set.
                waitPainted = true;
            } else {
                if (currentScreen != null) {
                    currentScreen.paintScreen(g);
                }
                for (int i = 0; i < overlays.size(); i++) {
                    // The clip is reset for each overlay, because a zoom tween narrows it.
                    g.setClip(0, 0, w, h);
                    paintOverlay(g, (BaseScreen) overlays.elementAt(i), w, h);
                }
                g.setClip(0, 0, w, h);
                BaseScreen top = getTop();
                if (top != null) {
                    // Only the top's soft-key labels are drawn, above every overlay.
                    top.paintCommands(g);
                }
                if (transition != null && snapshot != null) {
                    // The transition paints the old image over the new screen.
                    transition.paint(g, snapshot, w, h);
                }
            }
            g.setClip(0, 0, w, h);
        }
        // Drawn outside the lock, at the screen offset.
        screen.drawImage(buffer, Config.offsetX, Config.offsetY, Graphics.TOP | Graphics.LEFT);
    }

    private void paintOverlay(Graphics g, BaseScreen s, int w, int h) {
        if (s == tweenScreen) {
            if (tweenZoom && zoom != null && !zoom.isFinished()) {
                // For example, 50 percent of 240x320 clips to 120x160 at 60,80.
                int cw = w * zoom.getPercent() / 100;
                int ch = h * zoom.getPercent() / 100;
                g.setClip((w - cw) / 2, (h - ch) / 2, cw, ch);
            } else if (!tweenZoom && bounce != null && !bounce.isFinished()) {
                int dy = bounce.getOffset();
                g.translate(0, dy);
                s.paintScreen(g);
                // The translation is undone, so later overlays and the labels are not shifted.
                g.translate(0, -dy);
                return;
            }
        }
        s.paintScreen(g);
    }

    public void update() {
        synchronized (lock) {
            // Input is handled first, against the state from before any change in this update.
            processEvents();
            pollSoftKeys();
            // While a change waits for the wait screen to be painted, the rest of the update is
            // skipped.
            if (changePending && !processChange()) {
                return;
            }
            // Checked every update until the held screen is ready.
            if (readyScreen != null && readyScreen.isReady()) {
                BaseScreen s = readyScreen;
                readyScreen = null;
                applyScreen(s, readyClose);
            }
            if (showingWait) {
                if (waitScreen != null) {
                    waitScreen.updateScreen();
                }
                // Nothing else updates while the wait screen shows.
                return;
            }
            BaseScreen top = getTop();
            if (top != null) {
                // Only the top gets updates; screens below it are frozen.
                top.updateScreen();
            }
            if (transition != null) {
                transition.update();
                if (transition.isFinished()) {
                    transition = null;
                }
            }
            if (zoom != null) {
                zoom.update();
            }
            if (bounce != null) {
                bounce.update();
            }
        }
    }

    /**
     * Carries out the pending screen change; false while the wait screen (when it is to show, or
     * already showing) has still to be painted.
     */
    private boolean processChange() {
        // The first call shows the wait screen, and later calls wait until render has painted it.
        // Only then is the new screen built.
        if ((changeWait || showingWait) && waitScreen != null && !(showingWait && waitPainted)) {
            if (!showingWait) {
                showingWait = true;
                waitPainted = false;
                waitScreen.showNotify();
            }
            return false;
        }
        changePending = false;
        BaseScreen old = currentScreen;
        if (old != null) {
            if (changeRelease) {
                // Resources are released before hideNotify.
                old.releaseResources();
            }
            old.hideNotify();
        }
        // Marks old so applyScreen does not notify it again.
        leaving = old;
        try {
            BaseScreen s = createScreen(changeFrom, changeTo);
            if (s == null) {
                Screen start = createStartScreen();
                if (start instanceof BaseScreen) {
                    s = (BaseScreen) start;
                }
            }
            // With no screen the change is dropped and the old screen is shown again.
            if (s == null) {
                Log.print("no screen " + changeTo);
                showingWait = false;
                if (old != null) {
                    old.showNotify();
                }
                return true;
            }
            // Id 0 means unset, so the screen takes the requested id.
            if (s.getId() == 0) {
                s.setId(changeTo);
            }
            // Overlays close, and the wait screen stays until the new screen is ready and applied.
            setScreen(s, true, true);
        } finally {
            // Cleared even when createScreen throws.
            leaving = null;
        }
        return true;
    }

    private void processEvents() {
        Vector queued;
        synchronized (eventLock) {
            if (events.isEmpty()) {
                return;
            }
            // Swapped under eventLock, so handlers run without it and new input goes into a fresh
            // vector.
            queued = events;
            events = new Vector();
        }
        for (int i = 0; i < queued.size(); i++) {
            int[] e = (int[]) queued.elementAt(i);
            // Read per event, since an earlier event can change the top.
            BaseScreen top = getTop();
            switch (e[0]) {
                case 0:
                    // Presses are dropped while blocked; releases always pass, so no key stays
                    // held.
                    if (top != null && !isBlocked()) {
                        top.dispatchKeyPressed(e[1]);
                    }
                    break;
                case 1:
                    if (e[1] == 94 || e[1] == 93) {
                        int k = e[1] == 94 ? 0 : 1;
                        // a press released before the poll saw it
                        if (!softKeyUsed[k]) {
                            softKey(e[1] == 94);
                        }
                        // Cleared for the next press.
                        softKeyUsed[k] = false;
                    } else if (top != null) {
                        top.keyReleased(e[1]);
                    }
                    break;
                case 2:
                    if (top != null && !isBlocked()) {
                        top.dispatchPointerPressed(e[1], e[2]);
                    }
                    break;
                case 3:
                    if (top != null) {
                        top.pointerReleased(e[1], e[2]);
                    }
                    break;
            }
        }
    }

    private void pollSoftKeys() {
        for (int k = 0; k < 2; k++) {
            int key = k == 0 ? 94 : 93;
            // Value 2 is consumed here, so each press fires once.
            if (Config.keyStates[key] == 2) {
                Config.keyStates[key] = 0;
                softKeyUsed[k] = true;
                softKey(k == 0);
            }
        }
        // fire held back while input was blocked
        if (Config.keyStates[95] == 2) {
            Config.keyStates[95] = 0;
        }
    }

    private void softKey(boolean left) {
        if (isBlocked()) {
            return;
        }
        BaseScreen top = getTop();
        if (top != null) {
            top.softKeyPressed(left);
        }
    }

    private void queue(int type, int a, int b) {
        synchronized (eventLock) {
            events.addElement(new int[] { type, a, b });
        }
    }

    public void onKeyPressed(int key) {
        queue(0, key, 0);
    }

    public void onKeyReleased(int key) {
        queue(1, key, 0);
    }

    public void onPointerPressed(int x, int y) {
        queue(2, x, y);
    }

    public void onPointerReleased(int x, int y) {
        queue(3, x, y);
    }

    public void onShow() {
        showNotify();
    }

    public void onHide() {
        hideNotify();
    }

    /**
     * Game events (a ship lost, a landing stone, a bite) ask for a vibration of tensOfMs * 10 ms.
     */
    public void vibrate(int tensOfMs) {
        // For example, 30 vibrates for 300 ms.
        MGMIDlet.getInstance().display.vibrate(tensOfMs * 10);
    }

    /**
     * The application is closing.
     */
    public void handleExit() {
        hideNotify();
    }

    /**
     * A negative key is a dialog tag: true while a dialog with that tag is open. Otherwise true
     * while the key index is held.
     */
    public boolean isKeyHeld(int key) {
        synchronized (lock) {
            if (key < 0) {
                // Negative keys never index keyStates.
                return findTagged(key) >= 0;
            }
        }
        // Read outside lock; keys past the end of keyStates count as not held.
        return key < Config.keyStates.length && Config.keyStates[key] >= 2;
    }

    /**
     * Disabling a negative command closes the dialogs tagged with it.
     */
    public void setCommandEnabled(int command, boolean value) {
        if (value) {
            // Enabling does nothing; closed dialogs are not reopened.
            return;
        }
        synchronized (lock) {
            int i;
            // Closes every dialog with that tag, searching from the top each time. The screen
            // beneath gets no showNotify.
            while ((i = findTagged(command)) >= 0) {
                BaseScreen d = (BaseScreen) overlays.elementAt(i);
                overlays.removeElementAt(i);
                if (tweenScreen == d) {
                    tweenScreen = null;
                }
                d.hideNotify();
            }
        }
    }

    public boolean isRemapEnabled() {
        return remapKeys;
    }

    /**
     * Fire is held back (not passed to onKeyPressed) during screen changes and transitions.
     */
    public boolean isFireBlocked() {
        return isBlocked();
    }
}
