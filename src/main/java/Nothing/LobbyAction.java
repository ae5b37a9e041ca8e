package Nothing;

/**
 * The lobby's keys and menu entries (LobbyScreen): open the room or table under the cursor, show
 * the menu, ask for a table number, or open a new table.
 */
final class LobbyAction implements Action {
    static final int SELECT = 0, MENU = 1, NUMBER = 2, CREATE = 3;

    private final LobbyScreen screen;
    private final int what;

    LobbyAction(LobbyScreen screen, int what) {
        this.screen = screen;
        this.what = what;
    }

    public final void run() {
        switch (what) {
        case SELECT:
            screen.openSelected();
            break;
        case MENU:
            screen.showMenu();
            break;
        case NUMBER:
            // NUMBER and CREATE come from the menu built by showMenu, so that menu is closed
            // before the input dialog opens.
            Nothing.main.Game.dismissMenu();
            screen.askNumber();
            break;
        // Any value other than SELECT, MENU or NUMBER opens a new table.
        default:
            Nothing.main.Game.dismissMenu();
            screen.createTable();
            break;
        }
    }
}
