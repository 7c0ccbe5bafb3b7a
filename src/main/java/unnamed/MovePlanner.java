package unnamed;

/**
 * Movement planning hook called by GameScreen before it places an inactive actor. It plans
 * nothing: the callers set the actor's position and side right after the call.
 */
public class MovePlanner {

	/**
	 * Only holds the static hook; it is never instantiated.
	 */
	private MovePlanner() {
	}

	public static void plan(GameActor actor, int x, int y, int padding, int spacing) {
	}
}
