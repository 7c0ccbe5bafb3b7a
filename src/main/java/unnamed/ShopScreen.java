/*
 * Shows a shop of six items in a 3-column grid with a cursor and a description pager below it, and
 * starts the menu music on creation. Keys and taps change selectedIndex, and each change goes
 * through updateCursor, which moves the cursor and swaps the description lines. Choosing the
 * selected item opens a yes/no dialog whose result comes back to onDialogResult on this same
 * listener. Confirming calls GameInit.buy, whose callback adds the item amount and rebuilds the
 * count labels. paint draws background, title, items with counts, cursor and message box in that
 * order, each shifted by the Config offsets.
 */
package unnamed;

import com.mg.smsgame.fishingadventure.GameManager;
import com.mg.smsgame.fishingadventure.GameStrings;
import com.mg.smsgame.main.Callback;
import com.mg.smsgame.main.DialogListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShopScreen extends BaseScreen
        implements DialogListener {

    private Image titleImage;

    private Image backgroundImage;

    /**
     * Row-major index into items, 0 to 5; it picks both the cursor cell and the description shown.
     */
    private int selectedIndex;

    private ShopIcon[] items;

    /**
     * Grid layout: gaps between the 30x40 cells, the area's top-left margin and its 240x160 size.
     */
    private int gapX;
    private int gapY;
    private int marginX;
    private int marginY;
    private int width;
    private int height;

    /**
     * Grid shape; columns drives both layout and arrow navigation, while the six items fill only
     * the first two rows.
     */
    private int columns;
    private int rows;

    private BitmapFont font;

    private TextPager messageBox;
    private FocusSprite cursor;

    /**
     * Per-item description lines, wrapped once in the constructor to 180 pixels.
     */
    private String[][] itemDescriptions;
    /**
     * Reused by pointerPressed for hit tests and created on the first tap.
     */
    private Rect hitArea;

    /**
     * Count text per item: "x" plus the count, or empty when none is owned.
     */
    private String[] itemCountLabels;

    /**
     * Builds the layout, soft keys, icons, wrapped descriptions and count labels, then restarts
     * the music; updateCursor needs itemDescriptions, so it runs only after they are built.
     */
    public ShopScreen() {
        titleImage = ImageLoader.loadImage("/text/shop");
        backgroundImage = ImageLoader.loadImage("/normalBrk");
        items = new ShopIcon[6];
        font = Fonts.defaultFont;
        messageBox = new TextPager("", 10, Config.screenWidth);
        cursor = new FocusSprite(2);
        Config.inMenu = true;

        marginX = 2;
        marginY = 50;
        width = 240;
        height = 160;
        columns = 3;
        rows = 3;
        int itemsWidth = columns * 30;
        int itemsHeight = rows * 40;
        // The grid must fit inside the drawing area or construction fails; 3x3 cells of 30x40 take
        // 90x120 of the 240x160 area.
        if (itemsWidth >= width) {
            throw new IllegalArgumentException(
                    "widthNotAlign >= widthDrawAllRect");
        }
        else {
            if (itemsHeight >= height) {
                throw new IllegalArgumentException(
                        "heightNotAlign >= heightDrawAllRect");
            }
            else {
                // Leftover space is split into columns+1 and rows+1 equal gaps: with integer
                // division, (240-90)/4 = 37 and (160-120)/4 = 10.
                gapX = (width - itemsWidth) / (columns + 1);
                gapY = (height - itemsHeight) / (rows + 1);

                super.setMenu((Menu) null);
                // Command ids 2 and 1 are the values onDialogResult handles as opening the
                // purchase dialog and leaving for screen 7.
                super.setLeftCommand(new SoftKeyCommand("Mua", 2));
                super.setRightCommand(new SoftKeyCommand("Tr\u1edf v\u1ec1", 1));
                super.setListener(this);

                int cellX = 0;
                int cellY = 0;
                int count = 0;
                int m = 0;
                for (int i = 0; i < items.length; i++) {
                    items[i] = new ShopIcon(i);
                    // Cell origin for item i; for example, item 4 sits in column 1, row 1 at x
                    // 2+37+67 = 106 and y 50+10+50 = 110, and its icon is placed 8 pixels left and
                    // 3 up from that.
                    cellX = marginX + gapX + (i % columns) * (30 + gapX);
                    cellY = marginY + gapY + (i / columns) * (40 + gapY);
                    items[i].setPosition(cellX - 8, cellY - 3);
                }

                itemDescriptions = new String[items.length][];
                for (int i = 0; i < items.length; i++) {
                    itemDescriptions[i] = Fonts.wrapText(GameStrings.helpTexts[i], 180);
                }
                updateCursor();

                count = 0;
                itemCountLabels = new String[6];
                // Labels read x2, x3 and so on, and are blank when the count is zero or less;
                // refreshCounts rebuilds them the same way.
                for (int i = 0; i < itemCountLabels.length; i++) {
                    count = GameInit.getItemCount(i);
                    if (count > 0) {
                        itemCountLabels[i] = new String(new StringBuffer("x")
                                .append(count).toString());
                    }
                    else {
                        itemCountLabels[i] = new String();
                    }
                }

                // Stops whatever is playing and starts the menu music while the shop is shown.
                Session.getInstance().stop();
                Session.getInstance().setMusic("menu", -1);
                Session.getInstance().setMusicHandle(170336);
                Session.getInstance().play();

            }
        }
    }

    /**
     * Clears the whole screen to black first, then draws each layer with the Config offsets, so
     * later layers cover earlier ones.
     */
    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);// clear background
        drawBackground(g, Config.offsetX, Config.offsetY);
        drawTitle(g, Config.offsetX, Config.offsetY);
        drawItems(g, Config.offsetX, Config.offsetY);
        drawCursor(g, Config.offsetX, Config.offsetY);
        drawMessageBox(g, Config.offsetX, Config.offsetY);
    }

    /**
     * Advances every icon and the cursor by one frame.
     */
    public void update() {
        for (int i = 0; i < items.length; i++) {
            items[i].update(0);
        }
        cursor.update();
    }

    private void drawMessageBox(Graphics g, int startX, int startY) {
        // The pager sits 15 pixels below the 160-pixel grid area and 35 pixels in from the left.
        messageBox.paint(g, 35 + startX, startY + height + 15);
    }

    private void drawTitle(Graphics g, int startX, int startY) {
        // Centred horizontally as (screenWidth - image width) >> 1, since subtraction binds
        // tighter than the shift.
        g.drawImage(titleImage,
                startX + (Config.screenWidth - titleImage.getWidth() >> 1), startY + 10,
                0);
    }

    private void drawItems(Graphics g, int startX, int startY) {
        for (int i = 0; i < items.length; i++) {
            items[i].paint(g, startX, startY);
            // Each count label is centred across a 45-pixel-wide icon, 33 pixels below its top;
            // for example, a 15-pixel label gets (45-15)>>1 = 15 pixels of left inset.
            font.drawString(g, itemCountLabels[i], startX
                    + items[i].getX()
                    + (45 - font.getStringWidth(itemCountLabels[i]) >> 1), startY
                    + items[i].getY() + 33, 0);
        }

    }

    private void drawCursor(Graphics g, int startX, int startY) {
        cursor.paint(g, startX, startY);
    }

    private void drawBackground(Graphics g, int startX, int startY) {
        g.drawImage(backgroundImage, startX, startY, 0);
    }

    /**
     * Key codes 97 and 96 step through the items in reading order, and 98 and 99 move by a row;
     * other codes change nothing but still refresh the cursor.
     */
    public void keyPressed(int keyCode) {
        if (keyCode == 97) {
            // previous item, wrapping to the last one
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = items.length - 1;
            }
        }
        else {
            if (keyCode == 96) {
                // next item, wrapping to the first one
                selectedIndex++;
                if (selectedIndex > items.length - 1) {
                    selectedIndex = 0;
                }
            }
            else {
                if (keyCode == 98) {
                    // one row down, wrapping to the top row
                    int i = selectedIndex + columns;
                    if (i > items.length - 1) {
                        selectedIndex = i % columns;
                    }
                    else {
                        selectedIndex = i;
                    }
                }
                else {
                    if (keyCode == 99) {
                        // one row up, wrapping to the last item of the column
                        int i = selectedIndex - columns;
                        // Above the top row, j walks down the column starting from the negative
                        // index, and the last value under items.length remains; for example, from
                        // item 1, j takes -2, 1, 4 and selects 4.
                        if (i < 0) {
                            for (int j = i; j < items.length; j += columns) {
                                selectedIndex = j;
                            }
                        }
                        else {
                            selectedIndex = i;
                        }
                    }
                }
            }
        }
        updateCursor();
    }

    /**
     * Taps are converted to screen-local coordinates and tested against a 45x45 box at each icon
     * position, and the first match wins; a tap outside every icon leaves the selection unchanged.
     */
    public void pointerPressed(int x, int y) {
        int localX = x - Config.offsetX;
        int localY = y - Config.offsetY;
        if (hitArea == null) {
            hitArea = new Rect();
        }
        int ixQuad = 0;
        int iyQuad = 0;
        for (int i = 0; i < items.length; i++) {
            int ax = items[i].getX();
            int ay = items[i].getY();
            hitArea.set(ax, ay, 45, 45);
            if (hitArea.contains(localX, localY)) {
                // tapping the already selected item asks to buy it
                if (selectedIndex == i) {
                    onDialogResult(7, 2);
                }
                selectedIndex = i;
                break;
            }
        }
        updateCursor();
    }

    /**
     * Derives the cursor from selectedIndex with the constructor's cell formula, centring it on
     * the 30x40 cell (+15, +20), and loads that item's description into the pager with width 240 -
     * gapX.
     */
    private void updateCursor() {
        messageBox.setLines(Fonts.defaultFont, itemDescriptions[selectedIndex], 6,
                (240 - gapX));
        int cellX = marginX + gapX + (selectedIndex % columns) * (30 + gapX);
        int cellY = marginY + gapY + (selectedIndex / columns) * (40 + gapY);
        cursor.setPosition(cellX + 15, cellY + 20);
    }

    /**
     * eventId is not read; select alone decides. 2 opens the confirmation dialog, whose buttons
     * return 3 (buy) and 4 (cancel) to this listener; 1 leaves for screen 7 in the last mode; and
     * 5 only closes the dialog.
     */
    public void onDialogResult(int eventId, int select) {
        if (select == 2) {
            Dialog p = GuiManager
                    .createDialogTwoButtons(
                            "\u0110ang g\u1eedi tin nh\u1eafn SMS",
                            "B\u1ea1n c\u00f3 mu\u1ed1n mua Item n\u00e0y kh\u00f4ng, ch\u1ecdn C\u00f3 \u0111\u1ec3 \u0111\u1ed3ng \u00fd, ch\u1ecdn Kh\u00f4ng \u0111\u1ec3 tho\u00e1t",
                            "C\u00f3", 3, "Kh\u00f4ng",
                            4, 1);

            p.setListener(this);
            GuiManager.getInstance().screens.showDialog(p);
        }
        else {
            if (select == 3) {
                // The index goes into a final local because the anonymous callback can only
                // capture finals, and so the item credited is the one confirmed even if the
                // selection moves before the callback runs.
                final int item = selectedIndex;
                GameInit.buy(item, new Callback() {
                    public final void run() {
                        refreshCounts(item);
                    }
                });
                // The dialog closes right after the purchase starts; the labels change only when
                // the callback runs refreshCounts.
                GuiManager.getInstance().screens.closeDialog(true);
            }
            else {
                if (select == 4) {
                    GuiManager.getInstance().screens.closeDialog(true);
                }
                else {
                    if (select == 1) {
                        ((GameManager) GuiManager.getInstance().screens)
                                .changeScreen(
                                        7,
                                        GameManager.getLastMode(), false);
                    }
                    else {
                        if (select == 5) {
                            GuiManager.getInstance().screens.closeDialog(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Credits the purchased item, 2 for items 0 to 4 and 3 for item 5 (1 for any other index),
     * passing 6 through to addItem, then rebuilds every label from GameInit's counts.
     */
    private void refreshCounts(int item) {
        int amount = 1;
        switch (item) {
        case 0:
            amount = 2;
            break;
        case 1:
            amount = 2;
            break;
        case 2:
            amount = 2;
            break;
        case 3:
            amount = 2;
            break;
        case 4:
            amount = 2;
            break;
        case 5:
            amount = 3;
            break;
        }

        GameInit.addItem(item, amount, 6);

        for (int i = 0; i < itemCountLabels.length; i++) {
            int count = GameInit.getItemCount(i);
            if (count > 0) {
                itemCountLabels[i] = new StringBuffer("x").append(count)
                        .toString();
            }
            else {
                itemCountLabels[i] = "";
            }
        }
    }
}
