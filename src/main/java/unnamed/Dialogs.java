package unnamed;

import com.mg.smsgame.main.DialogAction;
import com.mg.smsgame.main.DialogListener;

/**
 * Ready-made dialogs.
 */
public class Dialogs {

    /**
     * A yes/no dialog: options[0] runs the action, which closes the dialog itself; options[1]
     * closes it.
     */
    public static void showConfirm(String text, String[] options, final DialogAction action) {
        // options needs at least two entries. The listener tests only button 1, so any other
        // result, back included, just closes the dialog.
        Dialog dialog = GuiManager.createDialogTwoButtons("Chú ý", text, options[0], 1, options[1], 2, 1);
        dialog.setListener(new DialogListener() {
            public void onDialogResult(int idDialog, int button) {
                if (button == 1) {
                    action.execute();
                } else {
                    GuiManager.getInstance().closeDialog(false);
                }
            }
        });
        GuiManager.getInstance().showDialog(dialog);
    }
}
