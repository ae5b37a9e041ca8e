package Nothing;

/**
 * "Clear plot" in the plot menu: clears the plot at once, or after a confirmation when a crop is
 * still growing (FarmWorld.confirmClearPlot).
 */
final class ClearPlotAction implements Action {
    private final FarmWorld owner;
    private final FarmPlot plot;

    ClearPlotAction(FarmWorld owner, FarmPlot plot) {
        this.owner = owner;
        this.plot = plot;
    }

    public final void run() {
        // Whether the player is asked first is decided in confirmClearPlot; this only passes the
        // plot on.
        FarmWorld.confirmClearPlot(owner, plot);
    }
}
