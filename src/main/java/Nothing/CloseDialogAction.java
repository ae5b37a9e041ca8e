/*
 * Closes a shop dialog: hides any input form, enters the dialog's previous screen and drops its
 * coin image.
 */
package Nothing;

import Nothing.main.Game;

final class CloseDialogAction implements Action {
    private ShopMenuScreen dialog;

    CloseDialogAction(ShopMenuScreen dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        if (Game.inputForm != null) Game.inputForm.visible = false;
        this.dialog.previous.enter();
        this.dialog.coinImage = null;
    }
}
