package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * The game's text styles (there is no font image: they use the device fonts) and word wrapping.
 */
public class Fonts {

    public static BitmapFont normal = new BitmapFont(
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xFFFFFF, 0x000000);
    public static BitmapFont defaultFont = normal;
    public static BitmapFont bodyFont = normal;
    public static BitmapFont messageFont = new BitmapFont(
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM), 0xFFFFFF, -1);
    public static BitmapFont titleFont = new BitmapFont(
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xFFE060, 0x000000);
    public static BitmapFont large = new BitmapFont(
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE), 0xFFE060, 0x000000);
    public static BitmapFont digitFont = large;

    /**
     * Splits text into lines no wider than width pixels in the normal font.
     */
    public static String[] wrapText(String text, int width) {
        return wrapText(text, width, normal);
    }

    /**
     * Splits text into lines no wider than width pixels in the given font. Lines break at '\n' and
     * at the last space that fits; a word wider than a line is cut.
     */
    public static String[] wrapText(String text, int width, BitmapFont font) {
        Vector lines = new Vector();
        if (text != null) {
            int start = 0;
            int length = text.length();
            // The <= means a text ending in '\n' gets a last empty line, and an empty text gives
            // one empty line. null gives an empty array.
            while (start <= length) {
                int end = text.indexOf('\n', start);
                if (end < 0) {
                    end = length;
                }
                wrapParagraph(text.substring(start, end), width, font, lines);
                start = end + 1;
            }
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    private static void wrapParagraph(String s, int width, BitmapFont font, Vector lines) {
        int start = 0;
        int length = s.length();
        if (length == 0) {
            lines.addElement("");
            return;
        }
        while (start < length) {
            int lastSpace = -1;
            int i = start;
            while (i < length) {
                if (s.charAt(i) == ' ') {
                    lastSpace = i;
                }
                // Measures from start through i, so the loop stops at the first character that
                // would overflow the width.
                if (font.getSubstringWidth(s, start, i - start + 1) > width) {
                    break;
                }
                i++;
            }
            if (i >= length) {
                // The rest fits whole. Trailing spaces are kept.
                lines.addElement(s.substring(start));
                return;
            }
            int end;
            // A space at the very start of the line cannot end it, since that would give an empty
            // line.
            if (lastSpace > start) {
                end = lastSpace;
            } else if (i > start) {
                end = i;
            } else {
                // Even a single character wider than the width takes a line of its own, so the
                // loop always moves on.
                end = start + 1;
            }
            lines.addElement(s.substring(start, end));
            start = end;
            // Spaces at the break are dropped, not carried to the next line. For example, "aa bb
            // cc" in a width fitting five characters gives "aa bb" and "cc".
            while (start < length && s.charAt(start) == ' ') {
                start++;
            }
        }
    }
}
