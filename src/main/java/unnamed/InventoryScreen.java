/*
 * Shows the owned items as a grid of 20-pixel icons, three columns wide, with a count label under
 * each icon, a cursor on the selected slot and a wrapped description below the grid. The
 * constructor packs the owned items into slots, sets the soft keys and computes the panel and grid
 * geometry. Keys, taps and updateDescription keep selectedIndex, the cursor and the description in
 * step. Soft-key responses reach onDialogResult, which opens the shop, uses the selected item
 * through selectionListener, or returns to resultScreen. With no items, only an info panel is
 * drawn.
 */
package unnamed;

import com.mg.smsgame.fishingadventure.GameManager;
import com.mg.smsgame.fishingadventure.GameStrings;
import com.mg.smsgame.fishingadventure.ResultScreen;
import com.mg.smsgame.main.DialogListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class InventoryScreen extends Dialog implements DialogListener {

    private Image itemImage = ImageCache.getStockIconImage(); // image items
    private FocusSprite cursor;
    private BitmapFont font;
    // content screen options

    private int columnGap, rowGap, gridLeft, gridTop, gridWidth, gridHeight;
    /**
     * columnCount drives slot layout and up/down navigation; rowCount is used only to compute the
     * vertical gap.
     */
    private int columnCount = 3;
    private int rowCount = 2;
    private String bagTitle = "Túi đồ";
    private int titleX, titleY;
    // list 
    private int selectedIndex;
    private String[] countLabels;
    private int itemCount;
    /**
     * Decides whether the selected item may be used; it must be set through setSelectionListener
     * before a use response arrives.
     */
    private IntCondition selectionListener;
    private TextPager descriptionPanel;
    private InfoPanel emptyPanel;
    /**
     * True when either screen offset is non-zero; it selects shorter soft-key labels, a near
     * full-screen panel and a four-line description.
     */
    private boolean isLargeScreen;
    private Rect hitArea;
    /**
     * Slot-to-item map, filled only up to itemCount; entries beyond that stay unused.
     */
    private int[] itemIndices;
    private ResultScreen resultScreen;

    public InventoryScreen(ResultScreen rrs) {
        super(2000);
        cursor = new FocusSprite(1);
        font = Fonts.normal;
        resultScreen = rrs;
        if (Config.offsetX != 0 || Config.offsetY != 0) {
            isLargeScreen = true;
        }
        // Only items with a positive count get a slot, so slot index and item index differ;
        // itemIndices maps slot to item and countLabels holds the "x<count>" label.
        int[] quantities = GameInit.getItemCounts();
        // Example: quantities {0,3,0,1} give itemIndices {1,3,…}, labels "x3" and "x1" from
        // GameInit.getItemCount, and itemCount 2; a null array leaves itemCount 0.
        int count = 0;
        if (quantities != null) {
            this.countLabels = new String[quantities.length];
            for (int i = 0; i < countLabels.length; i++) {
                countLabels[i] = new String();
            }
            this.itemIndices = new int[quantities.length];
            int index = 0;
            for (int i = 0; i < quantities.length; i++) {
                if (quantities[i] > 0) {
                    count++;
                    countLabels[index] = new StringBuffer().append("x").append(GameInit.getItemCount(i)).toString();
                    itemIndices[index] = i;
                    index++;
                }
            }
        }
        this.itemCount = count;
        //set menu
        this.setMenu((Menu) null);
        if (isLargeScreen) {
            this.addCommand(new SoftKeyCommand("c.hàng", 1));
        } else {
            this.addCommand(new SoftKeyCommand("cửa hàng", 1));
        }
        // The use command is offered only when at least one item is owned.
        if (itemCount > 0) {

            if (isLargeScreen) {
                this.addSecondaryCommand(new SoftKeyCommand("Dùng", 2));
            } else {
                this.addSecondaryCommand(new SoftKeyCommand("Sử dụng", 2));
            }
        }
        this.setBackCommand(new SoftKeyCommand("Trở về", 3));
        setListener(this);

        // The panel fields are inherited; on a small screen the panel is fixed inside a 240x320
        // area, 220 wide and 220 tall at (10,50).
        if (isLargeScreen) {
            panelX = 2;
            panelY = 2;
            panelWidth = Config.screenWidth - panelX * 2;
            panelHeight = Config.screenHeight - panelY * 10;
        } else {
            panelX = 10;
            panelY = 50;
            panelWidth = 240 - panelX * 2;
            panelHeight = 320 - panelY * 2;
        }
        // Subtraction binds tighter than the shift, so this centres the title: panelX plus half
        // the spare width.
        this.titleX = panelX + (panelWidth - font.getStringWidth(bagTitle) >> 1);
        this.titleY = panelY + 4;
        // set screen grid
        gridLeft = panelX;
        gridTop = panelY;
        gridWidth = panelWidth;
        gridHeight = 100;

        int widthNotAlign = 20 * columnCount;
        int heightNotAlign = 20 * rowCount;
        // These checks keep both gaps positive; three 20-pixel columns need a grid wider than 60
        // and two rows need more than 40.
        if (widthNotAlign >= gridWidth) {
            throw new IllegalArgumentException("widthNotAlign >= widthDrawAllRect");
        }
        if (heightNotAlign >= gridHeight) {
            throw new IllegalArgumentException("heightNotAlign >= heightDrawAllRect");
        }
        // Example on a small screen: (220-60)/4 gives columnGap 40 and (100-40)/3 gives rowGap 20,
        // so slot 4 (row 1, column 1) lands at x 10+40+60=110, y 50+20+40=110.
        columnGap = (int) ((gridWidth - widthNotAlign) / (columnCount + 1));
        rowGap = (int) ((gridHeight - heightNotAlign) / (rowCount + 1));
        // The description pager and banner exist only with items; otherwise the panel bounds are
        // replaced by the info panel's, and paint, keys and cursor all return early on itemCount
        // 0.
        if (count > 0) {
            descriptionPanel = new TextPager();
            updateDescription();
            this.addLayer(new InventoryBanner(this));
        } else {
            emptyPanel = new InfoPanel("Túi đồ", "Giỏ đồ rỗng. Bạn có thể vào cửa hàng để mua trang bị.", 1);
            panelX = emptyPanel.getX();
            panelY = emptyPanel.getY();
            panelWidth = emptyPanel.getWidth();
            panelHeight = emptyPanel.getHeight();
        }
    }

    @Override
    public void paint(Graphics g) {
        if (itemCount == 0) {
            emptyPanel.paint(g);
            return;
        }
        // The cursor is painted after the icons so it sits on top of the selected slot.
        drawTitle(g, 0, 0);
        drawItems(g, 0, 0);
        drawCursor(g, 0, 0);
        drawDescription(g, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cursor sprite once the dialog comes back to the front.
        cursor.update();
    }

    private void drawText(Graphics g, String s, int x, int y) {
        font.drawString(g, s, x, y, 0);
    }

    private void drawTitle(Graphics g, int dx, int dy) {
        drawText(g, bagTitle, dx + titleX, dy + titleY);
    }

    private void drawItems(Graphics g, int viewportX, int viewportY) {
        int row = 0;
        int col = 0;
        int itemX = 0;
        int itemY = 0;
        // Slot geometry here must match pointerPressed and updateDescription, or taps and the
        // cursor would miss the drawn icons.
        for (int i = 0; i < itemCount; i++) {
            row = i / columnCount;
            col = i % columnCount;
            itemX = gridLeft + columnGap + col * (20 + columnGap);
            itemY = gridTop + rowGap + row * (20 + rowGap);
            String countLabel = countLabels[i];
            int drawX = itemX + 0;
            int drawY = itemY + 0;
            // The icon strip holds 20-pixel frames side by side, so item n is read from source x
            // n*20.
            g.drawRegion(itemImage, itemIndices[i] * 20, 0, 20, 20, 0, viewportX + drawX, viewportY + drawY, 0);
            // The frame at source x 120 is drawn over every icon as an overlay.
            g.drawRegion(itemImage, 120, 0, 20, 20, 0, viewportX + drawX, viewportY + drawY, 0);
            int labelWidth = font.getStringWidth(countLabel);
            // Centres the count label under the icon, e.g. a 12-pixel label starts 4 pixels in.
            int labelX = itemX + (20 - labelWidth >> 1);
            int labelY = itemY + 20;
            drawText(g, countLabel, viewportX + labelX, viewportY + labelY);
        }
    }

    private void drawCursor(Graphics g, int x, int y) {
        if (itemCount == 0) {
            return;
        }

        cursor.paint(g, x, y);
    }

    private void drawDescription(Graphics g, int dx, int dy) {
        descriptionPanel.paint(g, dx + panelX + 10, dy + (gridTop + gridHeight + 15));
    }

    @Override
    public void keyPressed(int key) {
        if (itemCount == 0) {
            return;
        }

        // Keys 97 and 96 step back or forward one slot and wrap around the ends; 98 and 99 move a
        // full row and stay put when no slot exists there.
        if (key == 97) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = itemCount - 1;
            }
        } else if (key == 96) {
            selectedIndex++;
            if (selectedIndex > itemCount - 1) {
                selectedIndex = 0;
            }
        } else if (key == 98) {
            int below = selectedIndex + columnCount;
            // Example with 5 items: from slot 3, 3+3=6 is past slot 4, so the selection stays at
            // 3.
            if (below > itemCount - 1) {
                selectedIndex = below - columnCount;
            } else {
                selectedIndex = below;
            }
        } else if (key == 99) {
            int above = selectedIndex - columnCount;
            if (above < 0) {
                selectedIndex = above + columnCount;
            } else {
                selectedIndex = above;
            }
        }
        updateDescription();
    }

    @Override
    public void pointerPressed(int px, int py) {
        // Touch coordinates are made relative to the offset, matching the unshifted grid
        // coordinates.
        px = px - Config.offsetX;
        py = py - Config.offsetY;
        int row = 0, col = 0;
        int itemX = 0;
        int itemY = 0;
        if (hitArea == null) {
            hitArea = new Rect();
        }

        for (int i = 0; i < itemCount; i++) {
            row = i / columnCount;
            col = i % columnCount;
            itemX = gridLeft + columnGap + col * (20 + columnGap);
            itemY = gridTop + rowGap + row * (20 + rowGap);
            int drawX = itemX + 0;
            int drawY = itemY + 0;
            hitArea.set(drawX, drawY, 20, 20);
            if (hitArea.contains(px, py)) {
                // a second tap on the selected slot uses the item
                if (selectedIndex == i) {
                    onDialogResult(5, 2);
                } else {
                    selectedIndex = i;
                    updateDescription();
                }
                break;
            }
        }
    }

    private void updateDescription() {
        // The description shows 7 lines, or 4 on a large screen, wrapped to the panel width minus
        // 20.
        int max = 7;
        if (isLargeScreen) {
            max = 4;
        }
        descriptionPanel.setText(Fonts.normal, GameStrings.helpTexts[itemIndices[selectedIndex]],  max, panelWidth - 20);
        int rows = selectedIndex / columnCount;
        int columns = selectedIndex % columnCount;
        int drawX = gridLeft + columnGap + columns * (20 + columnGap);
        int drawY = gridTop + rowGap + rows * (20 + rowGap);

        // Adding 10 puts the cursor at the centre of the 20-pixel slot.
        cursor.setPosition(drawX + 10, drawY + 10);
    }

    /* event dialog common */
    public void onDialogResult(int dialogId, int response) {
        GuiManager.getInstance().closeDialog(false);
        // Responses 1, 2 and 3 match the ids of the shop, use and back commands added in the
        // constructor; 4 comes from the notice dialog below.
        if (response == 1) {
            GuiManager.getInstance().screens.changeScreen(5, 7, true, true);
        } else if (response == 2) {
            if (itemCount == 0) {
                return;
            }
            // When allowed, one unit is consumed and the result screen gets event 11, the same
            // event the back command sends.
            if (this.selectionListener.matches(itemIndices[selectedIndex])) {
                GameInit.consumeItem(itemIndices[selectedIndex], 1);
                GameManager.bossRound = false;
                GuiManager.getInstance().closeDialog(false);
                resultScreen.onGameEvent(11);
            } else {
                // Item 5 gets its own notice text; the notice uses this screen as its listener, so
                // closing it arrives as response 4.
                Dialog dialog = null;
                String message = "";
                if (itemIndices[selectedIndex] == 5) {
                    message = " Chỉ sử dụng khi bạn trúng độc";
                } else {
                    message = "Trang bị hiện đang được sử dụng";
                }
                dialog = GuiManager.createDialog("Chú ý", message, "Đóng", 4, 0);
                dialog.setListener(this);
                GuiManager.getInstance().showDialog(dialog);
            }
        } else if (response == 3) {
            GameManager.bossRound = false;
            GuiManager.getInstance().closeDialog(false);
            resultScreen.onGameEvent(11);
        } else if (response == 4) {
            GuiManager.getInstance().closeDialog(false);
            resultScreen.onGameEvent(11);
        }
    }  

    public void setSelectionListener(IntCondition listener) {
        this.selectionListener = listener;
    }
    

    /**
     * Static accessors for the inherited panel origin, used by InventoryBanner to place its image.
     */
    static int getOriginX(InventoryScreen inventoryScreen) {
        return inventoryScreen.panelX;
    }

    static int getOriginY(InventoryScreen inventoryScreen) {
        return inventoryScreen.panelY;
    }
 
}
