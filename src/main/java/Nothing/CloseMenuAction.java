package Nothing;

/** "Close", the last entry of the map's side menu: closes the menu and stays on the map. */
final class CloseMenuAction implements Action {
    private final WorldScreen screen;

    CloseMenuAction(WorldScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        Nothing.main.Game.dismissMenu();
        // The map is entered again only when another screen is current.
        if (Nothing.main.Game.currentScreen != screen) {
            screen.enter();
        }
    }
}
