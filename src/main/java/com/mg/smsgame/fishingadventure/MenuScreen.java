/*
 * Main menu: builds twelve two-frame entries, shows a subset chosen by mode, and animates the
 * title, bubbles and a pair of bouncing arrows around the selected entry. Selections reach
 * onItemSelected, which switches on the entry id taken from menuItemIds. Depending on the id, it
 * changes screen, switches mode or opens a dialog. Dialogs and soft keys come back through
 * onDialogResult with the response code they were built with. nothingSaved is set once in the
 * constructor and decides the first mode, what Back returns to and whether New Game asks first.
 * releaseResources resets every kind of progress and then saves the records.
 */
package com.mg.smsgame.fishingadventure;

import com.mg.smsgame.main.DialogListener;
import com.mg.smsgame.main.MGMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

import unnamed.BaseScreen;
import unnamed.SoftKeyCommand;
import unnamed.Config;
import unnamed.Dialog;
import unnamed.Fonts;
import unnamed.GameInit;
import unnamed.GameScreen;
import unnamed.GameState;
import unnamed.GuiManager;
import unnamed.ImageDrawer;
import unnamed.ImageLayer;
import unnamed.ImageLoader;
import unnamed.InfoPanel;
import unnamed.InputHandler;
import unnamed.ItemMenu;
import unnamed.ScreenLayer;
import unnamed.ListItem;
import unnamed.MenuItem;
import unnamed.RecordStoreCache;
import unnamed.Session;
import unnamed.Sound;
import unnamed.SmallBubble;
import unnamed.TipManager;

public class MenuScreen extends BaseScreen implements DialogListener, InputHandler {
    protected SoftKeyCommand exitButton;
    protected SoftKeyCommand backButton;

    /**
     * These are mode numbers for setMenuMode. modeInfo selects the information submenu.
     */
    final int modeMain = 0;
    final int modeWithContinue = 1;
    final int modeInfo = 2;

    ItemMenu menu;
    /**
     * Maps each visible menu position to an index into menuItems; onItemSelected dispatches on
     * these ids, not on positions, so reordering an array in setMenuMode moves entries without
     * changing what they do.
     */
    int[] menuItemIds;

    private boolean nothingSaved;
    private MenuItem[] menuItems;
    private Image titleImage;
    private Image arrowImage;
    /**
     * Extra gap in pixels between each focus arrow and the selected entry; update bounces it
     * between 0 and 3, and arrowMovingBack says whether it is shrinking.
     */
    private int arrowOffset;
    private boolean arrowMovingBack;
    private ScreenLayer background;
    private SmallBubble[] bubbles;

    public MenuScreen() {
        titleImage = ImageLoader.loadImage("/title");
        Config.menuMode = true;
        Config.paused = false;
        Config.showHints = true;
        initCommands();
        // The ItemMenu must exist before setMenuMode runs below, because layoutMenuItems passes
        // the entries to menu.setItems.
        menu = new ItemMenu(true);
        menu.setListener(this);
        initMenuItems();
        // Kept as a field so the info panels opened later can reuse it as their backdrop.
        background = new ImageLayer(ImageLoader.loadImage("/normalBrk"), Config.originX, Config.originY, Graphics.TOP | Graphics.LEFT);
        arrowImage = ImageLoader.loadImage("/text/menu/focus/arrowfocus");
        // nothingSaved is true only when there is no save data. Because of that, mode 0 (without
        // Continue) is used when nothing is saved, and mode 1 is used otherwise.
        nothingSaved = GameInit.hasSaveData() ? false : true;
        // The save check runs before any pending update is applied, so nothingSaved reflects the
        // stored state from before applyUpdate.
        if (GameInit.isUpdatePending()) {
            GameInit.applyUpdate();
        }
        if (nothingSaved) {
            setMenuMode(modeMain);
        } else {
            setMenuMode(modeWithContinue);
        }
        addLayer(background);
        setInputHandler(this);
        setMenu(null);
        mode = 2;
        Image bubble = ImageLoader.loadImage("/screenbubble");
        // Ten bubbles start at random points across x 0 to 240 and y 100 to 320, all with speed 2
        // and range 10 to 60; update later respawns them only near the bottom.
        bubbles = new SmallBubble[10];
        for (int i = 0; i < bubbles.length; i++) {
            bubbles[i] = new SmallBubble(bubble);
            bubbles[i].setSpeed(2);
            bubbles[i].setPosition(GameScreen.randomInRange(0, 240), GameScreen.randomInRange(100, 320));
            bubbles[i].setRange(10, 60);
        }
        Sound.getInstance().stopAll();
        Session.getInstance().stop();
        // Music is stopped before being started so it never layers over the previous track. The -1
        // passed to setMusic is kept as given.
        Session.getInstance().setMusic("menu", -1);
        Session.getInstance().setMusicHandle(170336);
        Session.getInstance().play();
    }

    private void initMenuItems() {
        // Position i in this array is menu id i used by setMenuMode and onItemSelected, so the
        // order must be kept; for example id 10 is strpractice and id 11 is strtelecom.
        String[] itemKeys = new String[] {
            "strcontinuegame",
            "strnewgame",
            "strrecord",
            "strshop",
            "strinformation",
            "strgivegame",
            "strchatola",
            "strothergame",
            "strguide",
            "strauthor",
            "strpractice",
            "strtelecom"
        };
        menuItems = new MenuItem[itemKeys.length];
        Image[] frames = new Image[2];
        final String menuPrefix = "/text/menu/";
        final String focusPrefix = "/text/menu/focus/";
        for (int i = 0; i < menuItems.length; i++) {
            // Each entry gets frame 0 from /text/menu/ and frame 1, the focused look, from
            // /text/menu/focus/ under the same key.
            Image[] itemFrames = new Image[2];
            itemFrames[0] = ImageLoader.loadImage(menuPrefix + itemKeys[i]);
            itemFrames[1] = ImageLoader.loadImage(focusPrefix + itemKeys[i]);
            menuItems[i] = new FlippableAnimation(itemFrames);
        }
    }

    protected void setMenuMode(int mode) {
        // A mode other than 0, 1 or 2 leaves menuItemIds unchanged, but still sets the exit
        // command and lays the menu out again.
        switch (mode) {
            case 0: // new game, practice, record, shop, information
                menuItemIds = new int[] { 1, 10, 2, 3, 4 };
                break;
            case 1: // continue, new game, practice, record, shop, information
                menuItemIds = new int[] { 0, 1, 10, 2, 3, 4 };
                break;
            case 2: // information submenu: telecom, give game, chat, other games, guide, author
                menuItemIds = new int[] { 11, 5, 6, 7, 8, 9 };
                break;
        }
        if (mode == 2) { // the submenu gets a back command
            setLeftCommand(backButton);
        } else {
            setLeftCommand(exitButton);
        }
        layoutMenuItems();
    }

    protected void initCommands() {
        exitButton = new SoftKeyCommand("Thoát", 1);
        backButton = new SoftKeyCommand("Trở về", 2);
    }

    protected void layoutMenuItems() {
        MenuItem[] items = new MenuItem[menuItemIds.length];
        // The first item sits 110 pixels below originY and each item after it moves down 24
        // pixels, so six items end at +230.
        int y = 110 + Config.originY;
        // With the HCENTER anchor set below, every entry is centered on half the screen width.
        int centerX = width / 2;
        for (int i = 0; i < items.length; i++) {
            // The same MenuItem objects are reused across modes and repositioned here, so an entry
            // takes the slot it has in the current mode.
            items[i] = menuItems[menuItemIds[i]];
            items[i].setPosition(centerX, y);
            items[i].setAlign(Graphics.TOP | Graphics.HCENTER);
            items[i].setEnabled(false);
            y += 24;
        }
        menu.setItems(items, 0);
    }

    public final void paint(Graphics g) {
        paintContent(g);
        drawMenu(g);
    }

    protected void paintContent(Graphics g) {
        drawTitle(g);
        for (int i = 0; i < bubbles.length; i++) {
            bubbles[i].paint(g, Config.originX, Config.originY);
        }
    }

    private void drawTitle(Graphics g) {
        // Subtraction binds tighter than the shift, so x is (screenWidth - imageWidth) / 2; for a
        // 240-wide screen and a 180-wide title that is 60 >> 1 = 30, centering it.
        g.drawImage(titleImage, Config.screenWidth - titleImage.getWidth() >> 1, Config.originY + 60, 0);
    }

    protected void drawMenu(Graphics g) {
        menu.paint(g);
        // Arrows are drawn only when the menu has entries, since getSelected is needed for their
        // position.
        if (!menu.isEmpty()) {
            MenuItem item = menu.getSelected();
            int left = item.getX();
            int top = item.getY() + 8;
            final int arrowStep = 2;
            // The left arrow is right-anchored 2 + arrowOffset pixels before the entry's x, and
            // the mirrored right arrow is left-anchored the same distance past x + width; at
            // arrowOffset 3 each is 5 pixels away, and both sit 8 pixels below the entry's top.
            ImageDrawer.draw(g, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), left - arrowStep - arrowOffset, top, Graphics.RIGHT | Graphics.TOP);
            g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), Sprite.TRANS_MIRROR, left + item.getWidth() + arrowStep + arrowOffset, top, Graphics.LEFT | Graphics.TOP);
        }
    }

    @Override
    public void update() {
        menu.update();
        // Starting from 0, arrowOffset runs 1, 2, 3, 2, 1, 0, 1, and so on, one pixel per update,
        // so a full swing takes 6 updates.
        if (arrowMovingBack) {
            arrowOffset--;
            if (arrowOffset == 0) {
                arrowMovingBack = false;
            }
        } else {
            arrowOffset++;
            if (arrowOffset == 3) {
                arrowMovingBack = true;
            }
        }
        for (int i = 0; i < bubbles.length; i++) {
            bubbles[i].update();
            // A bubble that has left the screen respawns with y between 290 and 320, near the
            // bottom, unlike the spread used in the constructor.
            if (bubbles[i].isOffscreen()) {
                bubbles[i].setSpeed(2);
                bubbles[i].setPosition(GameScreen.randomInRange(0, 240), GameScreen.randomInRange(290, 320));
                bubbles[i].setRange(10, 60);
            }   		
        }
    }

    protected void showExitConfirm() {
        // Yes sends response 3, which quits through exitApp, and No sends 4, which only closes the
        // dialog; both arrive in onDialogResult.
        Dialog dialog = GuiManager.createDialogTwoButtons("Chú ý", "Bạn có muốn thoát khỏi trò chơi?", "Có", 3, "Không", 4, 1);
        dialog.setListener(this);
        GuiManager.getInstance().showDialogWithFlag(dialog, true);
    }

    protected void exitApp() {
        MGMIDlet.getInstance().quit();
    }

    protected void openRecordScreen() {
        GuiManager.getInstance().screens.changeScreen(2, 3, true);
    }

    protected void openShopScreen() {
        GuiManager.getInstance().screens.changeScreen(2, 7, true);
    }

    protected void showSendNumberBox() {
    	// Input is limited to a phone number of at most 20
    	// characters.
    	final TextBox box = new TextBox("Nhap so dien thoai nguoi nhan", "", 20, TextField.PHONENUMBER);
    	box.addCommand(new Command("Gửi", Command.OK, 1));
    	box.addCommand(new Command("Đóng", Command.EXIT, 1));
    	box.setCommandListener(new SendNumberCommandListener(this, box));
    	// The game hides behind the box on purpose, so no resume prompt is due on its return.
    	Config.dialogShown = true;
    	// The box is set on the MIDlet display directly, not through GuiManager.
    	MGMIDlet.getInstance().display.setCurrent(box);
    }
    
    protected void openSendDialog() {
    	// Reached through response 5: the open dialog is closed with false before the text box
    	// takes over the display.
    	GuiManager.getInstance().closeDialog(false);
    	showSendNumberBox();
    }
    
    protected void showChatPanel(Image icon) {
        InfoPanel panel = new InfoPanel(
        		"Chat Sao",
        		InfoPanel.splitLines(
        		"007#sfl- Phần mềm chat trên điện thoại di động với chi phí cực thấp.#sfl- Kết nối Yahoo.#sfl- Chia sẻ hình ảnh, video clip trực tiếp.#sfl- Đọc báo Online.#sfl- Tra từ điển tiếng anh trực tuyến.#sfl- Tra bài hát Karaoke.#sfl- Chơi game trực tuyến...",
        		null, null, Fonts.titleFont, Fonts.bodyFont)
        );
        // Close sends 6, which closes the panel, and the download command sends 8, which runs
        // openChatDownload.
        panel.setLeftCommand(new SoftKeyCommand("Đóng", 6));
        panel.addCommand(new SoftKeyCommand("Tải về", 8));
        panel.setMenu(null);
        panel.setBackground(background);
        panel.setListener(this);
        GuiManager.getInstance().showDialog(panel);
    }
    
    protected void openChatDownload() {
        try {
            try {
                // devices with the file API get the extended build
                if (Class.forName("javax.microedition.io.file.FileConnection") != null) {
                    MGMIDlet.getInstance().openUrl("http://chat.example/app/mobileext39.jad");
                }
            } catch (Throwable t) {
                MGMIDlet.getInstance().openUrl("http://chat.example/app/mobile.jad");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void showCreditsDialog(String[][] entries, Image icon) {
        // A null table shows no panel at all.
        if (entries == null) {
            return;
        }
        ListItem[] list = new ListItem[entries.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = new ListItem(entries[i], true, 1);
            list[i].selectedIndex = -1;
        }
        InfoPanel panel = new InfoPanel("Thông tin", list);
        // Close sends response 6, which closes the panel with false.
        panel.setRightCommand(new SoftKeyCommand("Đóng", 6));
        panel.setMenu(null);
        panel.setBackground(background);
        panel.setListener(this);
        GuiManager.getInstance().showDialog(panel);
    }

    /**
     * New Game calls this with 9 and 4, so Yes starts a fresh game through case 9 and No just
     * closes the dialog.
     */
    protected void confirmRestart(int yesResponse, int noResponse) {
        Dialog dialog = GuiManager.createDialogTwoButtons("Chú ý", "bạn có muốn chơi lại từ đầu không?", "Có", yesResponse, "Không", noResponse, 1);
        dialog.setListener(this);
        GuiManager.getInstance().showDialogWithFlag(dialog, true);
    }

    protected void confirmOpenWebsite() {
        // Yes sends 7, which opens the website through openGameWebsite, and No sends 4.
        Dialog dialog = GuiManager.createDialogTwoButtons("Chú ý", "Game có khả năng bị đóng lại. Bạn có tiếp tục không?", "Có", 7, "Không", 4, 1);
        dialog.setListener(this);
        GuiManager.getInstance().showDialogWithFlag(dialog, true);
    }

    protected void openGameWebsite() {
        // The dialog is closed before openUrl, so if openUrl throws, the error is printed and the
        // menu stays visible.
        GuiManager.getInstance().closeDialog(true);
        try {
            MGMIDlet.getInstance().openUrl("http://game.example");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void keyPressed(int keyCode) {
        // All key and pointer presses go straight to the menu; releases are ignored.
        menu.handleKey(keyCode);
    }

    public void pointerPressed(int x, int y) {
        menu.handlePointer(x, y);
    }

    public void pointerReleased(int x, int y) {}

    public void onDialogResult(int result, int response) {
        // Only response is used and result is ignored; codes 1 and 2 match exitButton and
        // backButton, the others match codes given to dialogs and panels here, and any other code
        // does nothing.
        switch (response) {
            case 1: // showExitConfirm
                showExitConfirm();
                break;
            case 2: // back to the main menu
                // This repeats the constructor's choice between modeWithContinue and modeMain, based
                // on nothingSaved.
                if (!nothingSaved) {
                    setMenuMode(modeWithContinue);
                } else {
                    setMenuMode(modeMain);
                }
                break;
            case 3: // Exit App
                exitApp();
                break;
            case 4:
                GuiManager.getInstance().closeDialog(true);
                break;
            case 5:
                openSendDialog();
                break;
            case 6:
                GuiManager.getInstance().closeDialog(false);
                break;
            case 7:
                openGameWebsite();
                break;
            case 8:
                openChatDownload();
                break;
            case 9: // confirmed new game
            	GuiManager.getInstance().closeDialog(false);
                Session.getInstance().stop();
                // Unlike the no-save New Game path, this passes true as the fourth argument to
                // changeScreen.
                GuiManager.getInstance().screens.changeScreen(2, 6, true, true);
                break;
        }
    }
    
    private void showGuide(){
    	InfoPanel dialog = InfoPanel.create("hướng dẫn", 
    	"- Di chuyển sang trái: dùng phím 4 hoặc phím mũi tên trái.@"+
    	"- Di chuyển sang phải: dùng phím 6 hoặc phím mũi tên phải.@"+
    	"- Thả câu: dùng phím 5 hoặc phím enter.@"+
    	"- Dùng vật phẩm: trong màn chơi bấm phím mềm trái để mở túi chứa vật phẩm và sử dụng, nếu không có vật phẩm bạn phải mua trong cửa hàng trước khi sử dụng.",
    	null, null,
    	new SoftKeyCommand("Trở về", 6), null);
    	dialog.setBackground(background);
    	dialog.setListener(this);
    	dialog.setMenu(null);
    	GuiManager.getInstance().showDialog(dialog);
    	
    }
    
    public void onItemSelected(String key, int index) {
        // index is a position in the current mode's menu, and mapping it through menuItemIds gives
        // the fixed id from initMenuItems.
        switch (menuItemIds[index]) {
            case 0: // continue game
            	Session.getInstance().stop();
                // Continue chooses among three screens: a score cache entry decides first, then
                // level 7 with sub-level 4 plus a progress cache entry, and otherwise the same
                // screen New Game opens.
                if (RecordStoreCache.containsEntry(GameInit.scoreCache, 999)) {
                    GuiManager.getInstance().screens.changeScreen(2, 5, true);
                } else {                
                	GameState state = GameState.getInstance();
                	if (state.getLevel() == 7 
                			&& state.getSubLevel() == 4 && 
                			RecordStoreCache.containsEntry(GameInit.progressCache, 1679)) {
                		 GuiManager.getInstance().screens.changeScreen(2, 11, true);
                	} else {
                		GuiManager.getInstance().screens.changeScreen(2, 6, true);
                	}
                }
                break;
            case 1: // New Game
                // With saved data New Game first asks for confirmation (responses 9 and 4);
                // without it, the records are reset and saved at once and play starts.
                if (!nothingSaved) {
                    confirmRestart(9, 4);
                } else {
                	Session.getInstance().stop();
                    GameInit.resetRecords();
                    GameInit.saveRecords();
                    GuiManager.getInstance().screens.changeScreen(2, 6, true, false);
                }
                break;
            case 2:
                openRecordScreen();
                break;
            case 3:
                openShopScreen();
                break;
            case 4:
                // The information submenu replaces the menu in place; Back returns through
                // response 2 to the mode nothingSaved selects.
                setMenuMode(modeInfo);
                break;
            case 5:
                showSendNumberBox();
                break;
            case 6:
            	showChatPanel(null);
                break;
            case 7:
                confirmOpenWebsite();
                break;
            case 8:
            	showGuide();
            	break;
            case 10:
                GuiManager.getInstance().screens.changeScreen(2, 10, true);
                break;
            case 11:
            	GuiManager.getInstance().showCallHelp();
                break;
            // Every id from 0 to 8, 10 and 11 has its own case, so this branch is reached by id 9,
            // strauthor, and shows the credits.
            default: // credits
            	showCreditsDialog(GameStrings.creditEntries, null);
                break;
        }
    }

    public void releaseResources() {
    	// clear the progress of the game
        GameInit.resetRecords();
        GameInit.resetLevels();
        GameScreen.clearSavedState();
        GameState.getInstance().startNewGame();
        GameState.getInstance().resetSubLevel();
        GameState.getInstance().resetScore();
        TipManager.getInstance().resetTips();       
        GameInit.applyUpdate();
        GameInit.saveRecords();
    }
}
