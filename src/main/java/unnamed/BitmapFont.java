package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text style: a device font, a colour and an optional shadow colour (-1 for none), drawn one
 * pixel down and right of the text so that it reads on any background.
 */
public class BitmapFont {

    private Font font;
    private int color;
    private int shadowColor;

    public BitmapFont(Font font, int color, int shadowColor) {
        this.font = font;
        this.color = color;
        this.shadowColor = shadowColor;
    }

    /**
     * Anchor 0 means TOP | LEFT.
     */
    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        if (s == null) {
            return;
        }
        // 0 is turned into an explicit TOP | LEFT before drawing.
        if (anchor == 0) {
            anchor = Graphics.TOP | Graphics.LEFT;
        }
        // The Graphics is left with this style's font and colour.
        g.setFont(font);
        // Any negative shadow colour means no shadow. The shadow is drawn first so the text covers
        // it.
        if (shadowColor >= 0) {
            g.setColor(shadowColor);
            g.drawString(s, x + 1, y + 1, anchor);
        }
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }

    public int getStringWidth(String s) {
        if (s == null) {
            return 0;
        }
        return font.stringWidth(s);
    }

    int getSubstringWidth(String s, int offset, int length) {
        // There is no null check here, unlike getStringWidth. The range must lie inside s.
        return font.substringWidth(s, offset, length);
    }

    public int getLineHeight() {
        return font.getHeight();
    }
}
