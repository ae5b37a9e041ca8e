package Nothing;

/** "Visit" in the player popup: opens the selected player's farm (FarmWorld.requestVisit). */
final class VisitAction implements Action {
    VisitAction(Formatter screen) {
    }

    public final void run() {
        if (Formatter.selectedCity != null) {
            Nothing.main.Game.dismissMenu();
            FarmWorld.requestVisit(Formatter.selectedCity.id);
        }
    }
}
