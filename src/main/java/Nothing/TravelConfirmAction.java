package Nothing;

/**
 * "Yes" to another player's travel request: accepts it (request -68 with 1; WorldScreen.cancelTravel
 * sends 0 to refuse).
 */
final class TravelConfirmAction implements Action {
    private final int cityId;

    TravelConfirmAction(int cityId) {
        this.cityId = cityId;
    }

    public final void run() {
        Nothing.main.Game.closeDialog();
        CitySender.getInstance().sendTravelAnswer(1, cityId);
    }
}
