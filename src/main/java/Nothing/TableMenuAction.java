package Nothing;

import Nothing.main.Game;

/**
 * Entries of the table menu (BattleScreen.buildMenu): chat, invite a player by name, the owner's
 * stake and table options, the list of players, and leaving the table (asked first while a round
 * runs).
 */
final class TableMenuAction implements Action {
    static final int CHAT = 0, INVITE = 1, STAKE = 2, OPTIONS = 3, PLAYERS = 4, LEAVE = 5;

    private final BattleScreen screen;
    private final int what;

    TableMenuAction(BattleScreen screen, int what) {
        this.screen = screen;
        this.what = what;
    }

    public final void run() {
        // The menu closes before any entry opens its own input or menu.
        Game.dismissMenu();
        switch (what) {
        case CHAT:
            BattleScreen.showTextInput();
            break;
        case INVITE:
            // The invite name is typed in the shared input dialog and handled by
            // MessageInputAction(true).
            Game.inputDialog.show(Strings.inputPrompt, new MessageInputAction(true), 3);
            break;
        case STAKE:
            BattleScreen.showNumberInput();
            break;
        case OPTIONS:
            BattleScreen.showCodeMenu();
            break;
        case PLAYERS:
            BattleScreen.showNameMenu();
            break;
        // LEAVE, and any value without its own case, goes through onBack.
        default:
            screen.onBack();
            break;
        }
    }
}
