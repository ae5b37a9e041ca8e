/*
 * Holds two separate roles. The instance run asks a first-visit confirm on its first call and
 * shows a notice on later calls. The static show rebuilds the game menu with one button per label.
 */
package Nothing;

import java.util.Vector;

public final class ListMenu {
    private boolean opened = false;
    public static boolean active;

    public final void run() {
        if (!opened) {
            Nothing.main.Game.showConfirm(Strings.firstVisitPrompt, new FirstVisitAction());
        } else {
            Nothing.main.Game.showMessage(Strings.visitedNotice);
        }
        // Set after either branch, so only the very first call shows the confirm.
        opened = true;
    }

    public static void show(int category, byte sub, String[] labels, short[] values) {
        if (Nothing.main.Game.menu.visible) {
            Nothing.main.Game.menu.visible = false;
        }
        Nothing.main.Game.closeDialog();
        Vector buttons = new Vector();
        for (int i = 0; i < labels.length; i++) {
            // Each OptionAction carries sub, category and the label's position i; values goes to
            // the menu unchanged.
            buttons.addElement(new Button(labels[i], new OptionAction(sub, category, i)));
        }
        Nothing.main.Game.menu.show(buttons, values);
    }
}
