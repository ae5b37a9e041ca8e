/*
 * Closes the open menu, then sends the quit request through TableSender.
 */
package Nothing;

import Nothing.main.Game;

final class QuitAction implements Action {
    public final void run() {
        Game.dismissMenu();
        TableSender.getInstance().sendQuit();
    }
}
