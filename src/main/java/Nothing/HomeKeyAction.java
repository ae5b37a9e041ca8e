package Nothing;

/**
 * The home screen's own keys: MENU opens the view menu, TILE the menu of the tile under the edit
 * cursor.
 */
final class HomeKeyAction implements Action {
    static final int MENU = 0;
    static final int TILE = 1;

    private final HomeScreen owner;
    private final int key;

    HomeKeyAction(HomeScreen owner, int key) {
        this.owner = owner;
        this.key = key;
    }

    public final void run() {
        // Any key other than MENU, not only TILE, opens the tile menu.
        if (key == MENU) {
            owner.openMenu();
        } else {
            owner.openTileMenu();
        }
    }
}
