package Nothing;

import java.util.Vector;

import Nothing.main.Game;

/**
 * The item controls of the city map for one player: {@code entries} are the item definitions
 * (Drawable) the selected player carries of the categories asked for (Formatter.buildCityOptions
 * lists them as trade options), {@code items}/{@code selectedIndex} the list shown while
 * {@code expanded}. Its soft keys go back to the city tab when it is hidden.
 */
public final class Controls extends Config {

    private static Controls instance;

    public Vector entries = new Vector();

    public Vector items = new Vector();

    public int selectedIndex = 0;

    public boolean expanded = false;

    public static Controls getInstance() {
        if (instance == null) {
            instance = new Controls();
        }
        return instance;
    }

    /** Replaces the entries with the player's items of the given category. */
    public final void load(int category, Player2 player) {
        entries.removeAllElements();
        select(category, player);
    }

    /** Adds the player's items of the given category to the entries, once each. */
    public final void select(int category, Player2 player) {
        if (player == null || player.items == null) {
            return;
        }
        for (int i = 0; i < player.items.size(); i++) {
            Drawable def = Assets.getItem(((ItemRecord) player.items.elementAt(i)).code);
            if (def != null && def.category == category && !entries.contains(def)) {
                entries.addElement(def);
            }
        }
        items = entries;
        selectedIndex = 0;
    }

    /** Drops the list selection and the key and pointer state, so no key press leaks on. */
    public static void resetInput() {
        getInstance().selectedIndex = 0;
        Game.resetInput();
    }

    /** Closes the controls and gives the soft keys back to the city tab. */
    public static void hide() {
        Controls c = getInstance();
        c.expanded = false;
        c.leftCommand = Formatter.getInstance().cityTab;
        c.centerCommand = null;
        c.rightCommand = null;
    }
}
