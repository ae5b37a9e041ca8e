package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

/**
 * The game picker's right key ("exit"): back to the city once logged in, else closes the program.
 */
final class RightSoftkeyAction implements Action {
    public final void run() {
        if (GameMidlet.player != null && NetworkConnection.getInstance().isConnected()) {
            Formatter.getInstance().enter();
            return;
        }
        Game.shutdown();
    }
}
