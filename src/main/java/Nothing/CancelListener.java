package Nothing;

import Nothing.main.Game;

/**
 * A table's cancel key: closes the open menu or dialog.
 */
final class CancelListener implements Action {
    public final void run() {
        // Goes through closeDialog, as BuyLandAction does, rather than the dismissMenu used by
        // CancelAction.
        Game.closeDialog();
    }
}
