package Nothing;

import Nothing.main.Game;

/**
 * Back. At a table it leaves the table (the confirm while a round runs is asked first by
 * BattleScreen.onBack); on a list menu it returns to the screen under the list; elsewhere (login
 * menu, settings dialog) it closes the menu or dialog.
 */
final class BackAction implements Action {
    private BattleScreen table;
    private ListMenuScreen list;

    BackAction() {
    }

    BackAction(BattleScreen table) {
        this.table = table;
    }

    BackAction(ListMenuScreen list) {
        this.list = list;
    }

    public final void run() {
        // A table comes before a list; the no-argument form has both null.
        if (table != null) {
            // The dialog is closed before the table is left.
            Game.closeDialog();
            table.leave();
        } else if (list != null) {
            // Without a parent screen nothing happens.
            if (ListMenuScreen.parent != null) {
                ListMenuScreen.parent.enter();
            }
        } else {
            Game.dismissMenu();
            Game.closeDialog();
        }
    }
}
