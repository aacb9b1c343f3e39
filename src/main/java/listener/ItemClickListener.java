/*
 * Base click callback for list rows; onItemClick receives the tapped item and does nothing here.
 */
package listener;

/**
 * Click callback of the lists. A class, not an interface: the screens subclass it and call
 * super.onItemClick first, so the base does nothing.
 */
public class ItemClickListener {

    public void onItemClick(Object item) {
    }
}
