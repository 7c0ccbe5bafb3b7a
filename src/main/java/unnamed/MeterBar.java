package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>
 * MeterBar is a Sprite that shows a gauge value as a filled portion and an
 * empty portion in different colors.
 * </p>
 */
public class MeterBar extends Sprite {
   
   private Gauge gauge;
   private int barWidth;
   private int barHeight;
   private int borderColor;
   private int filledColor;
   private int emptyColor;
   
   /**
    * Constructs a new <code>MeterBar</code> object.
    * <p>
    * The width and height specified will be used to draw the MeterBar relative
    * to the origin point.
    * </p>
    */
   public MeterBar(int width, int height) {
      // No image; the bar is drawn entirely by drawSelf.
      super(0, null, 0, 0);
      
      this.barWidth = width;
      this.barHeight = height;
      
      // Border blue, filled part green, empty part red, as packed 0xRRGGBB values.
      borderColor = 0xFF;
      filledColor = 0xFF00;
      emptyColor = 0xFF0000;
      
      // counts down from the maximum
      gauge = new Gauge(2);
   }

   /**
    * Draws the border of the MeterBar using the border color, then fills
    * the interior using the fill colors.
    */
   protected void drawSelf(Graphics g, int anchorX, int anchorY) {
      // save current color
      int currentColor = g.getColor();
      
      drawBorder(g, anchorX, anchorY);
      drawFill(g, anchorX, anchorY);
      
      // restore current color
      g.setColor(currentColor);
   }
   
   /**
    * Draws the colored border of the MeterBar.
    */
   private void drawBorder(Graphics g, int anchorX, int anchorY) {
      g.setColor(borderColor);
      // drawRect spans width+1 by height+1 pixels, so the fill inside it is width-1 by height-1.
      g.drawRect(anchorX, anchorY, barWidth, barHeight);
   }
   
   /**
    * Fills the MeterBar according to the gauge value.
    */
   private void drawFill(Graphics g, int anchorX, int anchorY) {
      // filledWidth is the width of the colored fill
      int filledWidth= gauge.getPercentOf(barWidth - 1);
      
      // draw filled portion
      g.setColor(filledColor);
      g.fillRect(anchorX + 1, anchorY + 1, filledWidth, barHeight - 1);
      
      // draw empty portion
      int emptyWidth = barWidth - 1 - filledWidth;
      g.setColor(emptyColor);
      g.fillRect(anchorX + 1 + filledWidth, anchorY + 1, emptyWidth, barHeight - 1);
   }
   
   /**
    * Adds the amount to the gauge.
    * <p>
    * The gauge clips its value at its limit.
    * 
    * @param amount
    *           Amount to add.
    */
   public void advance(int amount) {
      gauge.add(amount);
   }
   
   /**
    * True once the count-down gauge reaches its minimum, not its maximum.
    */
   public boolean isFull() {
      return gauge.isAtLimit();
   }
   
   public int save(byte[] b, int index) {
      index = super.save(b, index);

      // Gauge data follows the parent's data; load must read them in the same order.
      index = gauge.writeState(b, index);
      
      return index;
   }
   
   public int load(byte[] b, int index) {
      index = super.load(b, index);

      index = gauge.readState(b, index);
      
      return index;
   }
}
