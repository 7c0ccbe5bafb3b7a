/*
 * Shows one-time hint dialogs tied to levels and sub-levels, each at most once across runs. A byte
 * flag per tip is read from record 104 of the game's record store and written back whenever it
 * changes. shouldShowTip picks the tip for the current stage. showTip skips tips already shown, or
 * else marks and saves the flag and opens a dialog with this object as listener. Closing that
 * dialog runs onDialogResult, which may open a second tip for the same stage.
 */
package unnamed;

import com.mg.smsgame.main.DialogListener;

public class TipManager implements DialogListener {
	private static TipManager instance;
	
	public static final int TIP_BOSS = 0;
	public static final int TIP_POISON = 1;
	public static final int TIP_CORAL = 2;
	public static final int TIP_FALLING_ROCKS = 3;
	public static final int TIP_FISH = 4;
	public static final int TIP_SHARK = 5;
	public static final int TIP_ICE = 6;
	public static final int TIP_GEM = 7;
	public static final int TIP_COLOR = 8;
	public static final int TIP_FIRST_PLAY = 9;
	
		
	/**
	 * One byte per tip, 1 once shown, indexed directly by the TIP_ constants 0 to 9.
	 */
	private byte[] shownFlags;
	
	private TipManager() {
		shownFlags = loadFlags();
	}

	public static TipManager getInstance() {
		if (instance == null) {
			instance = new TipManager();
		}
		return instance;
	}
	
	//-------------------------------------------------------
	private int showTip(int idTip) {
		// A tip already shown returns -1 and opens no dialog; the chaining in onDialogResult and
		// the result of shouldShowTip both rely on this.
		if (shownFlags[idTip] == 1) {
			return -1;
		}
		
		String msg = null;
		switch (idTip) {
		case TIP_BOSS:
			msg = "Sử dụng thủy lôi để tấn công quái vật. Chú ý tránh đòn tấn công của quái vật.";
			break;
		case TIP_POISON:
			msg = "Nếu câu nhầm cá nóc bạn sẽ bị trúng độc, khiến tốc độ di chuyển và tốc độ thả câu sẽ bị giảm. Chú ý, bạn có thể sử dụng thuốc giải trong cửa hàng để giải độc.";
			break;
		case TIP_CORAL:
			msg = "Nơi đây san hô dày đặc gây khó khăn cho bạn khi câu vật phẩm, nên dùng thủy lôi để phá san hô trước.";
			break;
		case TIP_FALLING_ROCKS:
			msg = "Tránh xa những tảng đá rơi từ trên cao xuống, nếu không bạn sẽ bị bể tàu. Chú ý khi đá rơi sẽ xuất hiện dấu chấm than để báo hiệu.";
			break;
		case TIP_FISH:
			msg = "Thỉnh thoảng lươn biển sẽ xuất hiện gây nguy hiểm cho bạn. Chú ý khi lươn biển xuất hiện sẽ có dấu chấm than để báo hiệu. Hãy cẩn thận!";
			break;
		case TIP_SHARK:
			msg = "Nơi này thường xuất hiện cá mập gây nguy hiểm cho tàu thuyền qua lại. Chú ý khi cá mập xuất hiện là dấu hiệu nó chuẩn bị tấn công bạn. Hãy cẩn thận!";
			break;
		case TIP_ICE:
			msg = "Nơi này giá lạnh quanh năm khiến vật phẩm bị đóng băng. Bạn phải sử dụng lưỡi câu để phá băng bên ngoài trước rồi mới câu được vật phẩm.";
			break;
		case TIP_GEM:
			msg = "Cố gắng câu ngọc quý rơi ra từ quái vật để qua màn.";
			break;
		case TIP_COLOR:
			msg = "Cá màu tím rất quý hiếm, nếu câu được sẽ được rất nhiều điểm. Hãy cố gắng câu thật nhiều cá để vượt qua khu vực này!";
			break;
		case TIP_FIRST_PLAY:
			msg = " Di chuyển sang trái: dùng phím 4 hoặc phím mũi tên trái. " +
				  "Di chuyển sang phải: dùng phím 6 hoặc phím mũi tên phải. " +
				  "Thả câu: dùng phím 5 hoặc phím enter. ";
			break;
		default:
			msg = null;
			break;
		}
		
		//mark the tip as shown and persist it before showing the dialog
		shownFlags[idTip] = 1;
		saveFlags(shownFlags);
		
		// This object is the listener, so closing the dialog calls onDialogResult.
		Dialog dialog = GuiManager.createDialog("Gợi ý", msg, "Đóng", 1, 0); 
		dialog.setListener(this);
		GuiManager.getInstance().showDialog(dialog);
		
		// 1 tells shouldShowTip that a dialog was opened.
		return 1;
	}
	
	/**
	 * Button 1 closes the tip and may chain a second tip for the same stage.
	 */
	public void onDialogResult(int idDialog, int button) {
		// Example: on level 1's last sub-stage, shouldShowTip shows the boss tip and closing it
		// opens the gem tip. Closing the gem tip calls showTip(TIP_GEM) again, which returns -1
		// since it is flagged, and the chain ends. Level 4 sub-level 1 chains the fish tip into
		// the falling-rocks tip the same way.
		if (button == 1) {
			GuiManager.getInstance().closeDialog(true);
			
			int level = GameState.getInstance().getLevel();
			int subLevel = GameState.getInstance().getSubLevel();
			
			if (level == 1 && GameState.getInstance().isLastSubStage()) {
				showTip(TIP_GEM);
			} else if (level == 4 && subLevel == 1) {
				showTip(TIP_FALLING_ROCKS);			
			}
		}
	}
	
	private byte[] loadFlags() {
		// Record 104 of the game's store holds the flags.
		byte[] ret = RecordStoreCache.read(GameInit.storeName, 104);
		// With no stored record, ten cleared flags are built, one per tip; nothing is written
		// until a tip is shown or tips are reset.
		if (ret == null) {
			ret = new byte[10];
			for (int i = 0; i < ret.length; i++) {
				ret[i] = 0;
			}
			return ret;
		}
		return ret;
	}

	private void saveFlags(byte[] data) {
		RecordStoreCache.write(GameInit.storeName, 104, data);
		// The flush right after the write puts the flag in the store at once.
		RecordStoreCache.flush(GameInit.storeName);
	}
	public void resetTips() {
		// Clears every flag and saves them, so each tip shows again on its stage.
		for (int i = 0; i < shownFlags.length; i++) {
			shownFlags[i] = 0;
		}
		saveFlags(shownFlags);	
	}
	public boolean shouldShowTip() {
		int ret = -1;
		GameState state = GameState.getInstance();
		int level = state.getLevel();
		int subLevel = state.getSubLevel();
		// The checks run in order and the first match wins, so level 1 sub-level 1 gets the
		// first-play tip before the last-sub-stage check is reached.
		if (level == 1 && subLevel == 1) {
			ret = showTip(TIP_FIRST_PLAY);
		} else if (level == 1 && state.isLastSubStage()) {
			ret = showTip(TIP_BOSS);
		} else if (level == 2 && subLevel == 1) {
			ret = showTip(TIP_POISON);
		} else if (level == 2 && subLevel == 3) {
			ret = showTip(TIP_COLOR);
		} else if (level == 3 && subLevel == 1) {
			ret = showTip(TIP_CORAL);
		} else if (level == 4 && subLevel == 1) {
			ret = showTip(TIP_FISH);
		} else if (level == 5 && subLevel == 1) {
			ret = showTip(TIP_ICE);
		} else if (level == 6 && subLevel == 1) {
			ret = showTip(TIP_SHARK);
		}
		// True only when a dialog was opened just now; false when the stage has no tip or its tip
		// was already shown.
		if (ret == 1) {
			return true;
		}
		return false;
	}
}
