/*
 * Base for game objects; each gets its own EntityLink back to itself.
 */
package unnamed;

public abstract class Entity {
	/**
	 * The initializer runs before the constructor body, so the link exists in every subclass
	 * constructor.
	 */
	protected EntityLink link = new EntityLink(this);
	public Entity () {
	}
}
