package unnamed;

/**
 * One entry of an InfoPanel: its texts (with two or more, the first is a label drawn in the label
 * font and the rest in the text font), whether long texts wrap, and the alignment (0 left,
 * 1 centre, 2 right). selectedIndex is the highlighted text, -1 for none.
 */
public class ListItem {

    /**
     * Index into texts of the highlighted text; -1 highlights nothing.
     */
    public int selectedIndex = -1;

    String[] texts;
    boolean wrap;
    int align;
    /**
     * This font is used for texts[0] only when there are two or more texts.
     */
    BitmapFont labelFont = Fonts.titleFont;
    BitmapFont textFont = Fonts.bodyFont;

    public ListItem(String[] texts, boolean wrap, int align) {
        this.texts = texts;
        this.wrap = wrap;
        this.align = align;
    }
}
