/*
 * Menu exit: in region 10 it asks to enter region 9; elsewhere it clears input and hides the
 * controls.
 */
package Nothing;

import Nothing.main.Game;

final class ExitAction implements Action {

    public final void run() {
        Game.dismissMenu();
        if (Game.currentRegion == 10) {
            CitySender.getInstance().sendEnterRegion(9, -1);
        } else {
            Controls.resetInput();
            Controls.hide();
        }
    }
}
