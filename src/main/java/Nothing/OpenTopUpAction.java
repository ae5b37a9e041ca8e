package Nothing;

/**
 * "Top up" in the map menu: asks the server for the top-up rows (request -92, no payload); the
 * reply opens ShopMenuScreen with them (CityHandler).
 */
final class OpenTopUpAction implements Action {
    public final void run() {
        Nothing.main.Game.dismissMenu();
        // Shown before sending, so the wait covers the whole round trip.
        Nothing.main.Game.showWaiting(Strings.panelTexts[0]);
        PacketBuilder builder = RequestSender.getBuilder();
        builder.open(CityHandler.TOPUP_LIST);
        builder.close();
    }
}
