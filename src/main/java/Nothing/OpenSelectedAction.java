package Nothing;

import Nothing.main.GameMidlet;

/**
 * The game picker's select key (Status2): before logging in it remembers the game and opens the
 * login screen; once logged in it opens the picked game (Status2.openGame) and its room list.
 */
final class OpenSelectedAction implements Action {
    private final Status2 screen;

    OpenSelectedAction(Status2 screen) {
        this.screen = screen;
    }

    public final void run() {
        int game = screen.selectedIndex;
        if (GameMidlet.player == null || !NetworkConnection.getInstance().isConnected()) {
            WorldScreen.pendingTarget = (byte) game;
            LoginScreen.getInstance().enter();
            LoginScreen.getInstance().loadScreen();
            return;
        }
        Status2.openGame(game);
        LobbyScreen.open(game);
    }
}
