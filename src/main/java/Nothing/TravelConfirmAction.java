package Nothing;

/**
 * "Yes" to another player's travel request: accepts it (request -68 with 1; WorldScreen.cancelTravel
 * sends 0 to refuse).
 */
final class TravelConfirmAction implements Action {
    private final int playerId;

    TravelConfirmAction(int playerId) {
        this.playerId = playerId;
    }

    public final void run() {
        // The dialog closes first; playerId names whose travel request is accepted.
        Nothing.main.Game.closeDialog();
        CitySender.getInstance().sendTravelAnswer(1, playerId);
    }
}
