/*
 * Sends request code 9, then closes the menu.
 */
package Nothing;

import Nothing.main.Game;

final class NetworkResetAction implements Action {

    public final void run() {
        RequestSender.getInstance().sendCode(9);
        Game.dismissMenu();
    }
}
