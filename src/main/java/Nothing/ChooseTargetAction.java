package Nothing;

/**
 * "Yes" to a shop choice (WorldScreen.showItemChoices): buys entry index of shop kind, param times
 * (request -78: int param, byte kind, short index).
 */
final class ChooseTargetAction implements Action {
    private final int param;
    private final int kind;
    private final int index;

    ChooseTargetAction(int param, int kind, int index) {
        this.param = param;
        this.kind = kind;
        this.index = index;
    }

    /**
     * The choice dialog closes before the waiting notice shows; a later reply has to hide that
     * notice.
     */
    public final void run() {
        Nothing.main.Game.closeDialog();
        Nothing.main.Game.showWaiting(Strings.buy);
        // kind goes out as a byte and index as a short, so only their low 8 and 16 bits are sent.
        CitySender.getInstance().sendIntByteShort(param, kind, index);
    }
}
