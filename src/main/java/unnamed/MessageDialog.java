package unnamed;

/**
 * A text dialog with one or two soft keys: key i is labelled softkeyText[i] and delivers
 * softkeyResult[i] (left key first). With null arrays the dialog shows the first argument as its
 * text and has one soft key labelled with the second, delivering 0. With one soft key, fire
 * chooses it too.
 */
public class MessageDialog extends InfoPanel {

    public MessageDialog(String title, String text, String[] softkeyText, int[] softkeyResult, int id) {
        // With null softkeyText the title argument becomes the body text and no title is shown.
        super(softkeyText == null ? null : title, toItems(softkeyText == null ? title : text), id);
        if (softkeyText == null) {
            setLeftCommand(new SoftKeyCommand(text, 0));
        } else {
            if (softkeyText.length > 0) {
                // softkeyResult must be at least as long as softkeyText.
                setLeftCommand(new SoftKeyCommand(softkeyText[0], softkeyResult[0]));
            }
            if (softkeyText.length > 1) {
                setRightCommand(new SoftKeyCommand(softkeyText[1], softkeyResult[1]));
            }
        }
    }

    private static ListItem[] toItems(String text) {
        return new ListItem[] { new ListItem(new String[] { text }, true, 0) };
    }

    public void keyPressed(int key) {
        // Key 95 is fire. When there is no right command, fire triggers the left one.
        if (key == 95 && getRightCommand() == null) {
            fireCommand(getLeftCommand());
        } else {
            super.keyPressed(key);
        }
    }
}
