package Nothing;

import java.util.Vector;

public final class ToggleListAction implements Action {
    private static Vector list = new Vector();

    public final void run() {
        // Toggles the selected entity in the shared static list and reports the change.
        if (contains(((Entity)Formatter.selected).id)) {
            Vector items = list;
            int id = ((Entity)Formatter.selected).id;

            int i;
            // The entry is found by id rather than identity, so a different object with the same
            // id is removed.
            for (i = 0; i < list.size(); ++i)
                if (id == ((Entity)((Player2)list.elementAt(i))).id)
                    break;

            items.removeElementAt(i);
            Nothing.main.Game.showMessage(new StringBuffer().append(Strings.listMenu[0])
                .append(((Entity)Formatter.selected).name).append(".").toString());
        } else {
            list.addElement(Formatter.selected);
            Nothing.main.Game.showMessage(new StringBuffer().append(Strings.listMenu[1])
                .append(((Entity)Formatter.selected).name).append(".").toString());
        }
    }

    public static boolean contains(int id) {
        for (int i = 0; i < list.size(); ++i)
            if (id == ((Entity)((Player2)list.elementAt(i))).id)
                return true;

        return false;
    }

    public static Vector buildMenu(Vector vector) {
        if (Formatter.selected != null)
            vector.addElement(new Button(contains(((Entity)Formatter.selected).id)?Strings.listMenu[2]:Strings.listMenu[3], new ToggleListAction()));
        vector.addElement(new Button(Strings.listMenu[5], new ShowListAction()));
        vector.addElement(new Button(Strings.listMenu[4], new RefreshAction()));
        return vector;
    }
}
