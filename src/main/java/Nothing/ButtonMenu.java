package Nothing;

import java.util.Vector;

/**
 * A menu of buttons that shows only those of its buttons that are visible at the moment:
 * {@code items} is rebuilt from all its buttons by {@link #refreshItems()}, keeping
 * {@code index} inside the list. The menu shown last is refreshed each frame by
 * {@link #updateState()} (map markers call it while they paint), so entries come and go as their
 * buttons' visibility changes.
 */
public class ButtonMenu {

    /**
     * The last menu made; updateState refreshes only this one.
     */
    private static ButtonMenu current;

    private final Vector buttons;

    public Vector items = new Vector();

    public int index = 0;

    public ButtonMenu(Vector buttons) {
        this.buttons = buttons;
        refreshItems();
        // Making a menu makes it the one refreshed each frame.
        current = this;
    }

    public final void refreshItems() {
        // A new Vector each time, so anyone holding the old items keeps the old entries.
        items = new Vector();
        for (int i = 0; i < buttons.size(); i++) {
            Button b = (Button) buttons.elementAt(i);
            if (b.visible) {
                items.addElement(b);
            }
        }
        // index is clamped to the last entry; with no visible buttons it ends at 0 on an empty
        // list.
        if (index >= items.size()) {
            index = items.size() - 1;
        }
        if (index < 0) {
            index = 0;
        }
    }

    public static void updateState() {
        if (current != null) {
            current.refreshItems();
        }
    }
}
