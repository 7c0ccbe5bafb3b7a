/*
 * Shows a level-selection map. The constructor loads four images, reads the highest and current
 * level from GameState, builds the info text, centres the viewport on the selected point and
 * restarts the menu music. If any of that throws, initFailed is set, paint shows only the info
 * text and an error string, and update does nothing. Each frame draws the map, markers, flag and
 * arrow shifted by the viewport offset. Key and dialog callbacks store the selection and switch
 * screens.
 */
package unnamed;

import com.mg.smsgame.main.DialogListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapScreen extends BaseScreen implements DialogListener {

	private int cmdPlay = 3;
	private int cmdExit = 4;

	/**
	 * Static so StartGameAction can replace it through setInfoText while this screen is showing.
	 */
	private static String infoText;
	private Image mapImage;
	private Image markerImage;
	private Image flagImage;
	private Image arrowImage;

	private int frameCounter;
	/**
	 * Both selectedIndex and unlockedCount index pointPositions, so they must stay in 1..7.
	 */
	private int selectedIndex = 1;
	private int unlockedCount;

	// Map coordinates of each level point; index 0 is not used
	private static final int[][] pointPositions = new int[][]{
		new int[2],
		new int[]{34, 107},
		new int[]{149, 120},
		new int[]{37, 169},
		new int[]{25, 241},
		new int[]{176, 168},
		new int[]{164, 237},
		new int[]{83, 309}
	};

	/**
	 * arrowOffset cycles 3, 2, 1, 0 and is multiplied by this step, so the arrow sits 6, 4, 2 or 0
	 * pixels further left.
	 */
	private int arrowStep = 2;
	private int arrowOffset = 3;
	/**
	 * x and y hold the negated top-left map coordinate, while width and height hold the screen
	 * size.
	 */
	private Rect viewport = new Rect(0, 0, Config.screenWidth, Config.screenHeight);
	private boolean initFailed;

	public MapScreen() {
		try {
			LevelManager.mapVisited = true;
			mapImage = ImageLoader.loadImage("/mapscr/map");
			markerImage = ImageLoader.loadImage("/mapscr/enable");
			flagImage = ImageLoader.loadImage("/mapscr/flag");
			arrowImage = ImageLoader.loadImage("/mapscr/arrow");

			setMenu((Menu) null);
			setLeftCommand(new SoftKeyCommand("Bắt đầu", 1));
			setRightCommand(new SoftKeyCommand("Thoát", 2));
			setListener(this);
			unlockedCount = GameState.getInstance().getMaxLevel();
			selectedIndex = GameState.getInstance().getLevel();
			infoText = new String(new StringBuffer(" x").append(RecordNames.getCount()).toString());
			// A level outside 1..7 throws here, and the catch below turns it into initFailed.
			centerViewport(pointPositions[selectedIndex][0], pointPositions[selectedIndex][1]);
			TimerFactory.getInstance().cancelAll();
			Session.getInstance().stop();
			Session.getInstance().setMusic("menu", -1);
			Session.getInstance().setMusicHandle(170336);
			Session.getInstance().play();
		}
		catch (Exception e) {
			
			Log.print("... init error");
			Log.printException(e);
			// paint and update both check this flag to skip the map drawing.
			initFailed = true;
		}
	}

	public void paint(Graphics g) {
		fillBackground(g);
		if (!initFailed) {
			drawMap(g, viewport.x, viewport.y);
			drawMarkers(g, viewport.x, viewport.y);
			drawFlag(g, viewport.x, viewport.y);
			drawArrow(g, viewport.x, viewport.y);
		}
		drawInfoText(g);
		if (initFailed) {
			Fonts.normal.drawString(g, " errror ... ", Config.screenWidth >> 1, Config.screenHeight >> 1, 0);
		}
	}

	private void fillBackground(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
	}

	private void drawInfoText(Graphics g) {
		Fonts.normal.drawString(g, infoText, 2, 5, 0);
	}

	public void update() {
		if (initFailed) {
			return;
		}
		
		centerViewport(pointPositions[selectedIndex][0], pointPositions[selectedIndex][1]);
	}

	/**
	 * Any key saves the selection, but only '_' leaves the screen.
	 */
	public void keyPressed(int key) {
		GameState.getInstance().setLevel(selectedIndex);
		if (key == '_') {
			GuiManager.getInstance().screens.changeScreen(6, 5, true);
		}
	}

	private void drawMap(Graphics g, int xOffset, int yOffset) {
		g.drawImage(mapImage, xOffset, yOffset, 0);
	}

	private void drawMarkers(Graphics g, int xOffset, int yOffset) {
		int unusedIndex = 1;
		int halfWidth = markerImage.getWidth() >> 1;
		int halfHeight = markerImage.getHeight() >> 1;
		// Draws a marker centred on each point from 1 through unlockedCount inclusive.
		for (int index = 1; index <= unlockedCount; index++) {
			g.drawImage(markerImage, xOffset + (pointPositions[index][0] - halfWidth), yOffset + (pointPositions[index][1] - halfHeight), 0);
		}
	}

	private void drawFlag(Graphics g, int xOffset, int yOffset) {
		int zeroOffset = 0;
		int flagHeight = flagImage.getHeight();
		// Places the flag's left edge on the point's x and its bottom edge on the point's y, so it
		// stands on the last unlocked point.
		g.drawImage(flagImage, xOffset + (pointPositions[unlockedCount][0] - zeroOffset), yOffset + (pointPositions[unlockedCount][1] - flagHeight), 0);
	}

	private void drawArrow(Graphics g, int xOffset, int yOffset) {
		// Moves the arrow one step every second frame
		frameCounter++;
		if (frameCounter == 2) {
			arrowOffset--;
			if (arrowOffset < 0) {
				arrowOffset = 3;
			}

			frameCounter = 0;
		}

		// For example, with point x 34, arrow width 10 and offset 3, arrowX = 34 - 10 - 6 = 18,
		// which keeps the arrow's right edge left of the point.
		int arrowX = pointPositions[selectedIndex][0] - arrowImage.getWidth() - arrowOffset * arrowStep;
		int arrowY = pointPositions[selectedIndex][1] - (arrowImage.getHeight() >> 1);
		g.drawImage(arrowImage, xOffset + arrowX, yOffset + arrowY, 0);
	}

	public void onDialogResult(int dialogId, int buttonId) {
		// Ids 1 and 2 match the soft-key commands set in the constructor.
		if (buttonId == 2) {			
			GuiManager.getInstance().screens.changeScreen(6, 2, true);		
		}
		else if ( buttonId ==1 )
		{
			
			Session.getInstance().stop();
			GuiManager.getInstance().screens.changeScreen(6, 5, true);		
		}
		else if (buttonId == cmdPlay) {
				Dialogs.showConfirm(" aaa ", LevelManager.confirmOptions, new StartGameAction(this));
		}
		else if (buttonId == cmdExit) {
			GuiManager.getInstance().closeDialog(false);
			GuiManager.getInstance().screens.changeScreen(6, 2, false);
		}
	}

	// Centers the view on the point, clamped to the 240x320 map
	private void centerViewport(int centerX, int centerY) {
		// For a 176x208 screen and point (149,120), left = 61 stays because 61 + 176 fits in 240,
		// and top = 16.
		int left = centerX - (viewport.width >> 1);
		int top = centerY - (viewport.height >> 1);
		if (left < 0) {
			left = 0;
		}

		if (left + viewport.width > 240) {
			left = 0 + (240 - viewport.width);
		}

		if (top < 0) {
			top = 0;
		}

		if (top + viewport.height > 320) {
			top = 0 + (320 - viewport.height);
		}

		// Stored negated, so drawing adds it to map coordinates.
		viewport.x = -left;
		viewport.y = -top;
	}
	static void setInfoText(String text) {
		infoText = text;
	}
}
