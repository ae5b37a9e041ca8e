package Nothing;

/**
 * "Home" in the map menu: opens the player's own home (HomeScreen.open).
 */
final class OpenHomeAction implements Action {

    public final void run() {
        // No id is passed; the home opened is the player's own.
        HomeScreen.open();
    }
}
