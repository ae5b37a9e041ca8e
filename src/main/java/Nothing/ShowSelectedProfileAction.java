package Nothing;

/**
 * "Info" in the player menu: asks for the selected player's profile (WorldScreen.requestProfile).
 */
final class ShowSelectedProfileAction implements Action {

    public final void run() {
        // Reads selectedPlayer when run, not when created, so it follows the latest selection.
        WorldScreen.requestProfile(WorldScreen.selectedPlayer);
    }
}
