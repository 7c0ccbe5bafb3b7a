/*
 * Builds a stage label of fixed text plus level and sub-level, e.g. "1-2", and draws it
 * right-aligned to the screen width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class StageLabel extends Entity {

    private String prefix = "Màn ";
    private BitmapFont font; 

    public StageLabel() {
        this.setText(new StringBuffer().append(GameState.getInstance().getLevel()).append("-").append(GameState.getInstance().getSubLevel()).toString());
        font = Fonts.normal;
    }

    /**
     * Ignores x; the right edge sits at the screen width.
     */
    public void paint(Graphics g, int x, int y) {
        font.drawString(g, prefix,
                Config.screenWidth-font.getStringWidth(prefix), y, 0);
    }

    public void setText(String text) {
        // prefix ends up holding the whole label, so paint draws "Màn " followed by the text.
        this.prefix = null;
        this.prefix = new String("Màn ");
        this.prefix = new StringBuffer().append(this.prefix).append(text).toString();
    }
}
