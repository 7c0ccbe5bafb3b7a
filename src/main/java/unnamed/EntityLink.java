/*
 * Holds a back-reference to the Entity that created it, set once.
 */
package unnamed;

public class EntityLink {
	private Entity owner;
	public EntityLink (Entity owner) {
		this.owner = owner;
	}
	
}
