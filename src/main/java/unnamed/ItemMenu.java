/*
 * Keeps one focused index into an array of MenuItems and keeps each item's focus flag in step with
 * it through select. setItems swaps in a new array, handleKey and handlePointer move the focus or
 * report a choice, and paint and update pass straight through to every item in array order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A vertical menu of items: up and down move the focus (wrapping round when wrap is set), fire
 * and a tap on the focused item report it to the listener as onItemSelected(null, index).
 */
public class ItemMenu extends Menu {

    /**
     * Never null; an empty array stands for no items, so the loops need no null check.
     */
    private MenuItem[] items = new MenuItem[0];
    private int selected;
    private boolean wrap;
    private InputHandler listener;

    public ItemMenu(boolean wrap) {
        this.wrap = wrap;
    }

    public void setListener(InputHandler listener) {
        this.listener = listener;
    }

    public void setItems(MenuItem[] items, int selected) {
        // Old items lose focus before the swap, and all new ones are cleared because select below
        // unfocuses only index 0.
        for (int i = 0; i < this.items.length; i++) {
            this.items[i].setFocused(false);
        }
        this.items = items == null ? new MenuItem[0] : items;
        // Reset to 0 so that select clears an index that exists in the new array; the selected
        // argument must itself be a valid index of a non-empty array.
        this.selected = 0;
        for (int i = 0; i < this.items.length; i++) {
            this.items[i].setFocused(false);
        }
        select(selected);
    }

    private void select(int index) {
        if (items.length == 0) {
            return;
        }
        items[selected].setFocused(false);
        selected = index;
        items[selected].setFocused(true);
    }

    public boolean isEmpty() {
        return items.length == 0;
    }

    public MenuItem getSelected() {
        return items.length == 0 ? null : items[selected];
    }

    public void paint(Graphics g) {
        for (int i = 0; i < items.length; i++) {
            items[i].paint(g);
        }
    }

    public void update() {
        for (int i = 0; i < items.length; i++) {
            items[i].update();
        }
    }

    public void handleKey(int key) {
        if (items.length == 0) {
            return;
        }
        // At the first item, up wraps to the last only when wrap is set, and down mirrors this at
        // the end; key 95 reports the current item.
        if (key == 99) {
            if (selected > 0) {
                select(selected - 1);
            } else if (wrap) {
                select(items.length - 1);
            }
        } else if (key == 98) {
            if (selected < items.length - 1) {
                select(selected + 1);
            } else if (wrap) {
                select(0);
            }
        } else if (key == 95) {
            choose();
        }
    }

    public void handlePointer(int x, int y) {
        for (int i = 0; i < items.length; i++) {
            // The first tap on an item focuses it and a second tap on the same item chooses it;
            // taps outside every item do nothing.
            if (items[i].contains(x, y)) {
                if (i == selected) {
                    choose();
                } else {
                    select(i);
                }
                return;
            }
        }
    }

    private void choose() {
        if (listener != null) {
            listener.onItemSelected(null, selected);
        }
    }
}
