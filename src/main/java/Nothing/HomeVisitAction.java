package Nothing;

/** "Home" in the player popup: enters the selected player's home (HomeStore.enterMap, request -65). */
final class HomeVisitAction implements Action {
    public final void run() {
        // Nothing happens while no player is selected.
        if (WorldScreen.selectedPlayer != null) {
            Nothing.main.Game.dismissMenu();
            // Always asks for tile (0, 0).
            HomeStore.getInstance().enterMap(WorldScreen.selectedPlayer.id, 0, 0);
        }
    }
}
