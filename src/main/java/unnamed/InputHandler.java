package unnamed;

/**
 * Receives the choice made in an ItemMenu: the item key (null when the items carry no name) and
 * the index of the item in the menu.
 */
public interface InputHandler {
    /**
     * ItemMenu always passes null for key; index lies within its items.
     */
    public void onItemSelected(String key, int index);
}
