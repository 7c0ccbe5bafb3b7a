/*
 * Callback receiving a Drop; Angler hands it to its rod.
 */
package unnamed;

public interface DropListener {
	
	public void onDrop(Drop drop);

}
