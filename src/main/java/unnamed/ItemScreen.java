package unnamed;

import com.mg.smsgame.main.DialogListener;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The golden-record screen: item slots at (x[i], y[i]); the arrows move the focus along neighbors
 * (up, right, down, left; -1 for none). Slot i is record i of names: it shows buttonImages[i] and
 * its name once the record is received (GameInit.getRecord), questionImage and "???" otherwise,
 * as do the slots past the records. The focused name shows over messageImage at the top; fire (or
 * a tap on the focused slot) opens its page, layer, and the back soft key returns to the screen
 * given to the constructor. Subclasses load the images in loadImages and set the slots in
 * initLayout.
 */
public class ItemScreen extends BaseScreen implements DialogListener {

    /**
     * Soft key ids. The screen and its page share this listener, and onDialogResult tells them
     * apart by these ids.
     */
    private static final int BACK = 1;
    private static final int CLOSE = 2;

    protected Image[] buttonImages;
    protected Image questionImage;
    protected Image messageImage;
    protected int[][] neighbors;
    protected int[] x;
    protected int[] y;
    /**
     * The page of the focused item.
     */
    protected Dialog layer;

    private String[] names;
    private int returnId;
    private int selected;

    public ItemScreen(int returnId, String[] names, int id) {
        this.returnId = returnId;
        this.names = names;
        setId(id);
        // Called from the constructor before subclass field initializers run. A subclass field
        // with an initializer overwrites what these methods set.
        loadImages();
        initLayout();
        // One page serves every slot and reads selected when painted.
        layer = new Dialog(id) {
            protected void paint(Graphics g) {
                paintPage(g, this);
            }
        };
        layer.setRightCommand(new SoftKeyCommand("Đóng", CLOSE));
        layer.setListener(this);
        setRightCommand(new SoftKeyCommand("Trở về", BACK));
        setListener(this);
    }

    protected void loadImages() {
    }

    protected void initLayout() {
    }

    private boolean isReceived(int i) {
        // Slots past the names are never received.
        return names != null && i < names.length && GameInit.getRecord(i) > 0;
    }

    private Image slotImage(int i) {
        if (isReceived(i) && buttonImages != null && i < buttonImages.length) {
            return buttonImages[i];
        }
        return questionImage;
    }

    private String slotName(int i) {
        if (isReceived(i)) {
            return names[i];
        }
        return "???";
    }

    public void paint(Graphics g) {
        drawAt(g, 0, 0);
    }

    /**
     * Draws the slots, the focus and the focused name, moved by (dx, dy).
     */
    protected void drawAt(Graphics g, int dx, int dy) {
        int top = Config.originY + 30;
        int nameY = top;
        if (messageImage != null) {
            g.drawImage(messageImage, dx + (width - messageImage.getWidth()) / 2, dy + top, Graphics.TOP | Graphics.LEFT);
            // Centres the name vertically inside messageImage.
            nameY = top + (messageImage.getHeight() - Fonts.titleFont.getLineHeight()) / 2;
        }
        Fonts.titleFont.drawString(g, slotName(selected), dx + width / 2, dy + nameY, Graphics.TOP | Graphics.HCENTER);
        // Without a layout only the name is drawn.
        if (x == null) {
            return;
        }
        for (int i = 0; i < x.length; i++) {
            Image image = slotImage(i);
            if (image != null) {
                g.drawImage(image, dx + x[i], dy + y[i], Graphics.TOP | Graphics.LEFT);
            }
        }
        Image image = slotImage(selected);
        if (image != null) {
            g.setColor(Dialog.COLOR_FRAME);
            // A frame two pixels thick, one pixel out from the image. For a 20-pixel-wide image at
            // x 50, the two rectangles span 48 to 71 and 47 to 72.
            g.drawRect(dx + x[selected] - 2, dy + y[selected] - 2, image.getWidth() + 3, image.getHeight() + 3);
            g.drawRect(dx + x[selected] - 3, dy + y[selected] - 3, image.getWidth() + 5, image.getHeight() + 5);
        }
    }

    private void paintPage(Graphics g, Dialog page) {
        int top = page.paintPanel(g, slotName(selected));
        Image image = slotImage(selected);
        if (image != null) {
            int bottom = page.getY() + page.getHeight();
            // The image is centred in the panel below the title.
            g.drawImage(image, page.getX() + page.getWidth() / 2, (top + bottom) / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public void keyPressed(int key) {
        int direction = -1;
        // Directions index neighbors[i]: 99 up 0, 96 right 1, 98 down 2, 97 left 3.
        if (key == 99) {
            direction = 0;
        } else if (key == 96) {
            direction = 1;
        } else if (key == 98) {
            direction = 2;
        } else if (key == 97) {
            direction = 3;
        } else if (key == 95) {
            GuiManager.getScreens().showDialog(layer);
            return;
        }
        // -1 marks no neighbor, so the focus stays.
        if (direction >= 0 && neighbors != null && neighbors[selected][direction] >= 0) {
            selected = neighbors[selected][direction];
        }
    }

    public void pointerPressed(int px, int py) {
        if (x == null) {
            return;
        }
        for (int i = 0; i < x.length; i++) {
            Image image = slotImage(i);
            // A slot without an image is hit-tested as 40 by 40. The test uses x and y unshifted,
            // as paint draws at (0, 0).
            int w = image == null ? 40 : image.getWidth();
            int h = image == null ? 40 : image.getHeight();
            if (px >= x[i] && px < x[i] + w && py >= y[i] && py < y[i] + h) {
                if (i == selected) {
                    GuiManager.getScreens().showDialog(layer);
                } else {
                    selected = i;
                }
                return;
            }
        }
    }

    public void onDialogResult(int idDialog, int button) {
        if (button == BACK) {
            GuiManager.getScreens().changeScreen(getId(), returnId, false);
        } else if (button == CLOSE) {
            GuiManager.getScreens().closeDialog(true);
        }
    }
}
