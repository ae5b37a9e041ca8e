/*
 * Action that dismisses the current dialog by setting Game.dialog to null.
 */
package Nothing;

import Nothing.main.Game;

final class ClearDialogAction implements Action {

    ClearDialogAction() {
    }

    public final void run() {
        Game.dialog = null;
    }
}
