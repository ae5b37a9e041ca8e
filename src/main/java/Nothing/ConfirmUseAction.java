package Nothing;

/** "Yes" to an exchange (shop 99): sends the item id to exchange (request -38: short id). */
final class ConfirmUseAction implements Action {
    private final short value;

    ConfirmUseAction(short value) {
        this.value = value;
    }

    public final void run() {
        Nothing.main.Game.closeDialog();
        Nothing.main.Game.showWaiting(Strings.exchange);
        ServerSender.getInstance().sendShortCommand(value);
    }
}
