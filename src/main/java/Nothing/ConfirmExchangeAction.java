package Nothing;

/** "Yes" to an exchange (shop 99): sends the item id to exchange (request -38: short id). */
final class ConfirmExchangeAction implements Action {
    private final short value;

    ConfirmExchangeAction(short value) {
        this.value = value;
    }

    public final void run() {
        // Closes the question first, then shows the waiting notice until the server answers.
        Nothing.main.Game.closeDialog();
        Nothing.main.Game.showWaiting(Strings.exchange);
        CitySender.getInstance().sendExchange(value);
    }
}
