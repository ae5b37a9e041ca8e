package Nothing;

import java.util.Vector;

import Nothing.main.Game;

/**
 * The item controls of the city map for one player: {@code entries} are the item definitions
 * (ItemDef) of the catalogue's gift categories asked for, which can be given to the selected
 * player (WorldScreen.buildTradeOptions lists them as trade options, 58), {@code items}/
 * {@code selectedIndex} the list shown while {@code expanded}. Its soft keys go back to the city tab when it is hidden.
 */
public final class Controls extends Config {

    /**
     * One shared instance, created on first use by getInstance.
     */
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

    /** Replaces the entries with the gifts of the given category that can be given to the player. */
    public final void load(int category, PlayerAvatar player) {
        // load replaces the entries; calling addCategory on its own appends, so several categories
        // can be merged.
        entries.removeAllElements();
        addCategory(category, player);
    }

    /** Adds the catalogue's items of the given category (gifts for the player) to the entries, once each. */
    public final void addCategory(int category, PlayerAvatar player) {
        // A null player changes nothing, so after load the entries stay empty and items is not
        // reassigned.
        if (player == null) {
            return;
        }
        for (int i = 0; i < Assets.items.length; i++) {
            ItemDef def = Assets.items[i];
            // Null slots are skipped, and contains keeps one entry per definition when a category
            // is added twice.
            if (def != null && def.category == category && !entries.contains(def)) {
                entries.addElement(def);
            }
        }
        // items becomes the same Vector as entries, so later changes to entries show in the list
        // too.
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
        // Only the left key stays, and it goes back to the city tab.
        c.leftCommand = WorldScreen.getInstance().cityTab;
        c.centerCommand = null;
        c.rightCommand = null;
    }
}
