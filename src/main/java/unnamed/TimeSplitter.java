/*
 * Lazily created singleton that splits a millisecond count into hours, minutes, seconds and
 * milliseconds.
 */
package unnamed;

public class TimeSplitter {
	
	private static TimeSplitter instance;
	private int[] parts;
	

	private TimeSplitter() {
		parts = new int[4];
		instance = this;
	}
	

	public static TimeSplitter getInstance() {
		if (instance == null) {
			instance = new TimeSplitter();
		}
		return instance;
	}
	
	
	public int getHours(long time) {
		return (int) (time / 3600000L);
	}
	
	
	public int getMinutes(long elapsed) {
		return (int) (elapsed / 60000L);
	}
	
	
	public int getSeconds(long elapsed) {
		return (int) (elapsed / 1000L);
	}
	
	
	/**
	 * Each step subtracts the whole units taken so far, e.g. 3,723,004 ms gives {1, 2, 3, 4};
	 * every call refills the same shared array.
	 */
	public int[] split(long time) {
		parts[0] = getHours(time);
		time = time - (parts[0] * 3600000);
		
		parts[1] = getMinutes(time);
		time = time - (parts[1] * 60000);
		
		parts[2] = getSeconds(time);
		time = time - (parts[2] * 1000);
		
		parts[3] = (int) time;
		return parts;
	}
	
}
