package unnamed;

/**
 * Base of the game's static text tables (item names, credits, help texts).
 */
public class Instructions {
}
