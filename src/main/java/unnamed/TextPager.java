/*
 * Wraps text to a width and draws it one page at a time. setText wraps a string and setLines takes
 * ready lines; both reset to the first line and set the page size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextPager {

    private BitmapFont font;
    private String[] lines;
    private int firstLine;
    private int linesPerPage;
    private int wrapWidth;
    private int pageHeight;

    public TextPager() {
    }

    public TextPager(String text, int maxLine, int maxWidth) {
        this.setText(Fonts.normal, text, maxLine, maxWidth);
    }

    public void setText(BitmapFont font, String text, int maxLine, int maxWidth) {
        this.firstLine = 0;
        this.linesPerPage = maxLine;
        this.font = font;
        this.wrapWidth = maxWidth;
        // Each line takes the font height plus 1 pixel, the same step that paint uses.
        this.pageHeight = maxLine * (font.getLineHeight() + 1);
        this.lines = null;
        this.lines = Fonts.wrapText(text, this.wrapWidth);
    }

    public void setLines(BitmapFont font, String[] strings, int maxLine, int maxWidth) {
        this.firstLine = 0;
        this.linesPerPage = maxLine;
        this.font = font;
        this.wrapWidth = maxWidth;
        this.pageHeight = maxLine * (font.getLineHeight() + 1);
        this.lines = strings;
    }

    public void paint(Graphics g, int x, int y) {
        int start = firstLine;
        int end = firstLine + (linesPerPage - 1);
        if (end >= lines.length) {
            end = lines.length - 1;
        }
        y += 1;
        for (int i = start; i <= end; i++) {
            font.drawString(g, (lines[i]), x, y, 0);
            y += font.getLineHeight() + 1;
        }
    }
}
