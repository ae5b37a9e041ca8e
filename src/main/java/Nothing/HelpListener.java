package Nothing;

import Nothing.main.Game;

/**
 * The table menu's help entry: shows how the game of the table is played.
 */
final class HelpListener implements Action {
    public final void run() {
        Game.dismissMenu();
        int game = LobbyScreen.mode;
        // A mode outside the help table falls back to the first entry's text.
        if (game < 0 || game >= Strings.tableHelp.length) {
            game = 0;
        }
        Game.showMessage(Strings.tableHelp[game]);
    }
}
