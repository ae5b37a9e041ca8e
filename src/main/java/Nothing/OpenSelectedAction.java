package Nothing;

import Nothing.main.GameMidlet;

/**
 * The game picker's select key (GamePickerScreen): before logging in it remembers the game and opens the
 * login screen; once logged in it opens the picked game (GamePickerScreen.openGame) and its room list.
 */
final class OpenSelectedAction implements Action {
    private final GamePickerScreen screen;

    OpenSelectedAction(GamePickerScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        int game = screen.selectedIndex;
        // Without a player or a live connection, the game is kept in pendingTarget and opened by
        // enterWorld after login.
        if (GameMidlet.player == null || !NetworkConnection.getInstance().isConnected()) {
            // Cast to a byte; enterWorld opens only the values 0 to 3.
            WorldScreen.pendingTarget = (byte) game;
            LoginScreen.getInstance().enter();
            LoginScreen.getInstance().loadScreen();
            return;
        }
        GamePickerScreen.openGame(game);
        LobbyScreen.open(game);
    }
}
