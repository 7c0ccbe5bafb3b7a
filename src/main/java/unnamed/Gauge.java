package unnamed;

/**
 * <p>
 * Maintains a value for a Meter.
 * </p>
 * <p>
 * This class maintains a value that increases or decreases until a limit is
 * reached.
 * </p>
 */
public class Gauge {

   private static int maxValue = 100;
   private static int minValue = 0;
   private int value;
   private int mode;
   private boolean atLimit;

   /**
    * Constructs a new <code>Gauge</code> object.
    * @param limit sets the direction of change: 1 counts up to the maximum,
    *              2 counts down to the minimum.
    */
   protected Gauge(int limit) {
      // Any mode other than 1 or 2 leaves value at 0 and never reaches a limit.
      this.mode = limit;

      reset();
   }

   /** Resets the gauge to its default value based on limit mode. */
   private void reset() {
      atLimit = false;

      switch (mode) {
         case 1:
            value = minValue;
            break;
         case 2:
            value = maxValue;
            break;
      }
   }

   /**
    * Adds the specified amount to the current value of the gauge.
    * <p>
    * If the gauge has reached its limit, the value is clipped at the limit.
    */
   public void add(int amount) {
      // The value is not clamped on the far side: mode 1 can go below 0 and mode 2 above 100.
      value += amount;

      switch (mode) {
         case 1:
            if (value >= maxValue) {
               // atLimit is never cleared after this, except by reset or readState, so the gauge
               // reports full for good.
               atLimit = true;
               value = maxValue;
            }
            break;
         case 2:
            if (value <= minValue) {
               atLimit = true;
               value = minValue;
            }
            break;
      }
   }

   /** Returns true if the gauge has finished moving towards its limit. */
   public boolean isAtLimit() {
      return atLimit;
   }

   /** Returns the value as a percentage of its current limit. */
   public int getPercent() {
      // With maxValue 100 this returns value unchanged; e.g. value 40 gives 40.
      return (value * maxValue) / 100;
   }

   /** Returns a percentage of the specified number */
   public int getPercentOf(int amount) {
      // E.g. 40 percent of width 50 gives 20; integer division rounds down.
      return (getPercent() * amount) / 100;
   }

   /**
    * Writes the gauge state into the byte array at the given index.
    * 
    * @return the index following the written data.
    */
   public int writeState(byte[] b, int index) {
      // Layout: value as 4 bytes, then one atLimit byte; readState reads the same 5 bytes.
      System.arraycopy(ByteCodec.intToBytes(value), 0, b, index, 4);
      index += 4;

      byte byteValue = 0;
      if (atLimit) {
         byteValue = 1;
      }

      b[index] = byteValue;
      index++;

      return index;
   }

   /**
    * Reads the gauge state from the byte array at the given index.
    * 
    * @return the index following the read data.
    */
   public int readState(byte[] b, int index) {
      value = ByteCodec.bytesToInt(b, index);
      index += 4;

      atLimit = b[index] == 1;
      index++;

      return index;
   }
}
