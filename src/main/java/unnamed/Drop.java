/*
 * Pairs a sprite with an int value that starts at 0, for delivery to a DropListener.
 */
package unnamed;

public class Drop {
	
	private Sprite target;
	private static int counter;
	/**
	 * Static initializers run in textual order after counter is declared, so the types are
	 * numbered 1 through 11 in sequence.
	 */
	public static final int TYPE_1 = ++Drop.counter;
	public static final int TYPE_2 = ++Drop.counter;
	public static final int TYPE_3 = ++Drop.counter;
	public static final int TYPE_4 = ++Drop.counter;
	public static final int TYPE_5 = ++Drop.counter;
	public static final int TYPE_6 = ++Drop.counter;
	public static final int TYPE_7 = ++Drop.counter;
	public static final int TYPE_8 = ++Drop.counter;
	public static final int TYPE_9 = ++Drop.counter;
	public static final int TYPE_10 = ++Drop.counter;
	public static final int TYPE_11 = ++Drop.counter;
	
	private int value;
	
	
	public Drop(Sprite target) {
		this.target = target;
		this.value = 0;
	}
	
	
	public Sprite getTarget() {
		return target;
	}
	
	
	public int getValue() {
		return value;
	}
	
	
	public void setValue(int value) {
		this.value = value;
	}
	
}
