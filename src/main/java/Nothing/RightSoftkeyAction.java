package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

/**
 * The game picker's right key ("exit"): back to the city once logged in, else closes the program.
 */
final class RightSoftkeyAction implements Action {
    public final void run() {
        // Returning needs both a logged-in player and a live connection; if either is missing, the
        // program shuts down instead.
        if (GameMidlet.player != null && NetworkConnection.getInstance().isConnected()) {
            // Back into the city region the player left: its replies go to the city handler again.
            WorldHandler.install();
            CitySender.getInstance().sendEnterRegion(Game.currentRegion, 0);
            return;
        }
        Game.shutdown();
    }
}
