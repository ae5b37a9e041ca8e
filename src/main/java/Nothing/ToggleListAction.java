/*
 * Keeps one static list of players toggled from the world screen's selected player, and builds the
 * menu buttons for it. run removes the selected player when its id is listed and adds it
 * otherwise, then shows a message with the player's name. contains and describe read the same
 * list.
 */
package Nothing;

import java.util.Vector;

public final class ToggleListAction implements Action {
    /**
     * Static, so every action that buildMenu creates toggles the same list.
     */
    private static Vector list = new Vector();

    public final void run() {
        if (contains(WorldScreen.selectedPlayer.id)) {
            int id = WorldScreen.selectedPlayer.id;

            int i;
            // The search stops at the first matching id; contains has just found one, so the index
            // is in range.
            for (i = 0; i < list.size(); ++i)
                if (id == ((PlayerAvatar)list.elementAt(i)).id)
                    break;

            list.removeElementAt(i);
            Nothing.main.Game.showMessage(new StringBuffer().append(Strings.listMenu[0])
                .append(WorldScreen.selectedPlayer.name).append(".").toString());
        } else {
            list.addElement(WorldScreen.selectedPlayer);
            Nothing.main.Game.showMessage(new StringBuffer().append(Strings.listMenu[1])
                .append(WorldScreen.selectedPlayer.name).append(".").toString());
        }
    }

    public static boolean contains(int id) {
        for (int i = 0; i < list.size(); ++i)
            if (id == ((PlayerAvatar)list.elementAt(i)).id)
                return true;

        return false;
    }

    /** The ignored players' names, comma separated ("" when none). */
    public static String describe() {
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < list.size(); ++i) {
            if (i > 0)
                names.append(", ");
            names.append(((Entity) list.elementAt(i)).name);
        }
        return names.toString();
    }

    public static Vector buildMenu(Vector vector) {
        // The toggle button appears only while a player is selected, and its label depends on
        // whether that player is already listed.
        if (WorldScreen.selectedPlayer != null)
            vector.addElement(new Button(contains(WorldScreen.selectedPlayer.id)?Strings.listMenu[2]:Strings.listMenu[3], new ToggleListAction()));
        vector.addElement(new Button(Strings.listMenu[5], new ShowListAction()));
        vector.addElement(new Button(Strings.listMenu[4], new RefreshListAction(WorldScreen.getInstance())));
        return vector;
    }
}
