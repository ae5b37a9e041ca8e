package Nothing;

/**
 * Starts action 0 on the plot under the cursor: the player walks there and hoes; when the action
 * ends the plot is tilled (FarmWorld.cancelAction, which tells the server with request 64 when a
 * crop was removed).
 */
final class ClearPlotTask implements Action {
    private final FarmWorld owner;

    ClearPlotTask(FarmWorld owner) {
        this.owner = owner;
    }

    public final void run() {
        // Action 0 is the hoeing; the plot is the one under the cursor, not one held here.
        FarmWorld.applyAction(owner, (byte) 0, -1);
    }
}
