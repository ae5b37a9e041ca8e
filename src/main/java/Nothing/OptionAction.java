package Nothing;

/**
 * One answer of a server options dialog (WorldScreen.showOptions): sends the chosen index for the
 * dialog's message id and action type (request -77: int messageId, byte actionType, byte index).
 */
final class OptionAction implements Action {
    private final int actionType;
    private final int messageId;
    private final int index;

    /**
     * Takes the action type before the message id, which is the reverse of the order they are sent
     * in.
     */
    OptionAction(int actionType, int messageId, int index) {
        this.actionType = actionType;
        this.messageId = messageId;
        this.index = index;
    }

    public final void run() {
        // Closed first so the options dialog is gone before the reply comes back.
        Nothing.main.Game.closeDialog();
        CitySender.getInstance().sendIntByteByte(messageId, actionType, index);
    }
}
