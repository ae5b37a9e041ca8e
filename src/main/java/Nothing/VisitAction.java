package Nothing;

/** "Visit" in the player popup: opens the selected player's farm (FarmWorld.requestVisit). */
final class VisitAction implements Action {
    /**
     * The screen is not kept; run reads WorldScreen's static selection instead.
     */
    VisitAction(WorldScreen screen) {
    }

    public final void run() {
        if (WorldScreen.selectedPlayer != null) {
            Nothing.main.Game.dismissMenu();
            FarmWorld.requestVisit(WorldScreen.selectedPlayer.id);
        }
    }
}
