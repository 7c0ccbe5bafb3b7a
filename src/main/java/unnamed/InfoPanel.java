/*
 * Turns panel entries into a flat list of display lines, then pages through them inside a centred
 * Dialog panel. The constructor runs layout once. Layout wraps each entry, stores each line's
 * text, font, alignment and highlight in four parallel arrays, and sizes the panel from the total
 * line height. After that, firstLine is the only state that changes: keyPressed moves it, and both
 * paint and endLine measure from it to find which lines fit in textHeight. create and splitLines
 * build entries from strings marked with '@' or '#'.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A titled text panel: its entries are wrapped to the panel width, and up and down scroll them
 * when they do not fit. The panel is centred and only as high as its text needs. An optional
 * background layer is drawn over the whole screen first.
 */
public class InfoPanel extends Dialog {

    /**
     * Inner margin in pixels, used on both sides of the text and below it, so the text width is
     * panelWidth minus twice this.
     */
    private static final int PAD = 8;

    private String title;
    private ScreenLayer background;
    /**
     * These four arrays run in parallel with one slot per display line, all filled by layout;
     * index i of each describes the same line.
     */
    private String[] lineTexts;
    private BitmapFont[] lineFonts;
    private int[] lineAligns;
    private int[] lineHighlights;
    /**
     * Index of the top visible line; it starts at 0 and only keyPressed changes it.
     */
    private int firstLine;
    /**
     * Screen y of the first visible line, just under the title area.
     */
    private int textTop;
    /**
     * Pixels available for lines; endLine stops before any line that would cross this height.
     */
    private int textHeight;

    public InfoPanel(String title, ListItem[] items) {
        this(title, items, 1);
    }

    public InfoPanel(String title, String text, int id) {
        // The whole text becomes a single wrapping, left-aligned entry.
        this(title, new ListItem[] { new ListItem(new String[] { text }, true, 0) }, id);
    }

    protected InfoPanel(String title, ListItem[] items, int id) {
        super(id);
        // title must be set before layout, which adds the title font's height to the panel only
        // when title is non-null.
        this.title = title;
        layout(items);
    }

    /**
     * A panel whose text has '@' between its lines.
     */
    public static InfoPanel create(String title, String text, Image icon, SoftKeyCommand leftCommand,
            SoftKeyCommand rightCommand, com.mg.smsgame.main.DialogListener listener) {
        // A text with no '@' yields one entry, while "a@@b" yields three, the middle one empty.
        Vector parts = split(text, '@');
        ListItem[] items = new ListItem[parts.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new ListItem(new String[] { (String) parts.elementAt(i) }, true, 0);
        }
        InfoPanel panel = new InfoPanel(title, items, 1);
        panel.setLeftCommand(leftCommand);
        panel.setRightCommand(rightCommand);
        panel.setListener(listener);
        return panel;
    }

    /**
     * The pieces of text between the separators.
     */
    private static Vector split(String text, char separator) {
        Vector parts = new Vector();
        int start = 0;
        while (true) {
            // Every separator closes one piece, so k separators give k+1 pieces, including empty
            // ones at the ends: splitting "a#" on '#' gives "a" and "".
            int end = text.indexOf(separator, start);
            if (end < 0) {
                parts.addElement(text.substring(start));
                return parts;
            }
            parts.addElement(text.substring(start, end));
            start = end + 1;
        }
    }

    /**
     * Parses "NNN#abc text#abc text...": NNN is the entry count, entries are separated by '#'
     * and start with a three-letter style: a is 't' for the title font (else the body font), b
     * is 'f' when the text wraps to the panel width, c is 'l', 'c' or 'r' for the alignment.
     */
    public static ListItem[] splitLines(String text, Image icon, Image bullet, BitmapFont titleFont,
            BitmapFont bodyFont) {
        Vector parts = split(text, '#');
        // Piece 0 is the count header, so at most size-1 entries exist, and the header can only
        // lower that. For "2#tcl Hi#sfl Body#sfl More" there are three entries but n is 2, so only
        // two are built.
        int count = parts.size() - 1;
        // A header that is not a number makes parseInt throw NumberFormatException.
        int n = Integer.parseInt(((String) parts.elementAt(0)).trim());
        if (n < count) {
            count = n;
        }
        ListItem[] items = new ListItem[count];
        for (int i = 0; i < count; i++) {
            String entry = (String) parts.elementAt(i + 1);
            // An entry shorter than three characters has no style: it is used whole as wrapping,
            // left-aligned body text.
            String style = entry.length() >= 3 ? entry.substring(0, 3) : "sfl";
            String body = entry.length() >= 3 ? entry.substring(3) : entry;
            int align = 0;
            // Any third letter other than 'c' or 'r' leaves the alignment at left (0).
            if (style.charAt(2) == 'c') {
                align = 1;
            } else if (style.charAt(2) == 'r') {
                align = 2;
            }
            items[i] = new ListItem(new String[] { body }, style.charAt(1) == 'f', align);
            items[i].textFont = style.charAt(0) == 't' ? titleFont : bodyFont;
        }
        return items;
    }

    public void setBackground(ScreenLayer background) {
        this.background = background;
    }

    private void layout(ListItem[] items) {
        // Width available to wrapped text once both margins are taken off.
        int innerWidth = panelWidth - PAD * 2;
        Vector texts = new Vector();
        Vector fonts = new Vector();
        Vector aligns = new Vector();
        Vector highlights = new Vector();
        for (int i = 0; i < items.length; i++) {
            ListItem item = items[i];
            // Null entries and entries without texts produce no lines.
            if (item == null || item.texts == null) {
                continue;
            }
            // The spacer is added only after the first entry and uses the entry's text font, so it
            // counts toward content height like any other line.
            if (i > 0 && item.texts.length > 1) {
                // a blank line between label and value entries
                texts.addElement("");
                fonts.addElement(item.textFont);
                aligns.addElement(new Integer(0));
                highlights.addElement(new Integer(0));
            }
            for (int j = 0; j < item.texts.length; j++) {
                // Only the first text of a multi-text entry uses the label font; a single text
                // always uses the text font.
                BitmapFont font = item.texts.length > 1 && j == 0 ? item.labelFont : item.textFont;
                // A text that does not wrap stays one line even when it is wider than innerWidth.
                String[] lines = item.wrap ? Fonts.wrapText(item.texts[j], innerWidth, font)
                        : new String[] { item.texts[j] };
                for (int k = 0; k < lines.length; k++) {
                    texts.addElement(lines[k]);
                    fonts.addElement(font);
                    aligns.addElement(new Integer(item.align));
                    // Every wrapped line of text j is highlighted when selectedIndex equals j; the
                    // default -1 highlights nothing.
                    highlights.addElement(new Integer(item.selectedIndex == j ? 1 : 0));
                }
            }
        }
        int n = texts.size();
        lineTexts = new String[n];
        lineFonts = new BitmapFont[n];
        lineAligns = new int[n];
        lineHighlights = new int[n];
        int contentHeight = 0;
        for (int i = 0; i < n; i++) {
            lineTexts[i] = (String) texts.elementAt(i);
            lineFonts[i] = (BitmapFont) fonts.elementAt(i);
            lineAligns[i] = ((Integer) aligns.elementAt(i)).intValue();
            lineHighlights[i] = ((Integer) highlights.elementAt(i)).intValue();
            // lineHeight reads lineFonts[i], assigned just above, so the sum adds each line's font
            // height plus 2.
            contentHeight += lineHeight(i);
        }

        // The title area is 6 pixels, plus the title font's line and 10 pixels when there is a
        // title.
        int titleHeight = 6;
        if (title != null) {
            titleHeight += Fonts.titleFont.getLineHeight() + 10;
        }
        // The height is capped at the screen above the soft keys less 20, then raised to at least
        // 60, so the minimum wins when both apply. With no title and two 12-pixel lines: 6+24+8+6
        // = 44, raised to 60.
        int maxHeight = height - softKeyHeight() - 20;
        panelHeight = titleHeight + contentHeight + PAD + 6;
        if (panelHeight > maxHeight) {
            panelHeight = maxHeight;
        }
        if (panelHeight < 60) {
            panelHeight = 60;
        }
        // The panel is centred vertically in the area above the soft keys.
        panelY = (height - softKeyHeight() - panelHeight) / 2;
        textTop = panelY + titleHeight;
        // The text area runs from textTop to PAD above the panel bottom; lines cut off by the
        // height cap are reached by scrolling.
        textHeight = panelY + panelHeight - PAD - textTop;
    }

    /**
     * Each line's vertical step is its font's line height plus 2 pixels of spacing.
     */
    private int lineHeight(int i) {
        return lineFonts[i].getLineHeight() + 2;
    }

    /**
     * The index after the last line that fits from firstLine.
     */
    private int endLine() {
        // Counts whole lines from firstLine until the next would pass textHeight; if even the
        // first does not fit, it returns firstLine and nothing is drawn.
        int y = 0;
        int i = firstLine;
        while (i < lineTexts.length && y + lineHeight(i) <= textHeight) {
            y += lineHeight(i);
            i++;
        }
        return i;
    }

    public void keyPressed(int key) {
        // Key 99 scrolls up and 98 scrolls down; every other key is ignored here.
        if (key == 99) {
            if (firstLine > 0) {
                firstLine--;
            }
        } else if (key == 98) {
            // Scrolling down stops once the last line is visible.
            if (endLine() < lineTexts.length) {
                firstLine++;
            }
        }
    }

    public void paint(Graphics g) {
        if (background != null) {
            background.paint(g);
        }
        // paintPanel is called before the text loop, so the lines are drawn over whatever it
        // paints.
        paintPanel(g, title);
        int left = panelX + PAD;
        int innerWidth = panelWidth - PAD * 2;
        int end = endLine();
        int y = textTop;
        for (int i = firstLine; i < end; i++) {
            // A highlighted line switches to the title font whatever its own font is.
            BitmapFont font = lineHighlights[i] == 1 ? Fonts.titleFont : lineFonts[i];
            // Alignment 1 anchors at the middle of the text area, 2 at its right edge, and
            // anything else at the left edge.
            if (lineAligns[i] == 1) {
                font.drawString(g, lineTexts[i], left + innerWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
            } else if (lineAligns[i] == 2) {
                font.drawString(g, lineTexts[i], left + innerWidth, y, Graphics.TOP | Graphics.RIGHT);
            } else {
                font.drawString(g, lineTexts[i], left, y, Graphics.TOP | Graphics.LEFT);
            }
            y += lineHeight(i);
        }
        // The arrow image is optional; without it, no scroll hints are drawn.
        Image arrow = GuiManager.arrowImage;
        if (arrow != null) {
            // Both hints sit 4 pixels inside the panel's right edge: the vertically flipped one at
            // the text top when lines are hidden above, the plain one at the text bottom when
            // lines are hidden below.
            int ax = panelX + panelWidth - 4;
            if (firstLine > 0) {
                g.drawRegion(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(),
                        javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180, ax, textTop,
                        Graphics.TOP | Graphics.RIGHT);
            }
            if (end < lineTexts.length) {
                g.drawRegion(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(),
                        javax.microedition.lcdui.game.Sprite.TRANS_NONE, ax, textTop + textHeight,
                        Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }
}
