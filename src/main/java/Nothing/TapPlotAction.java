/*
 * Command that forwards a tap to its farm world's onPlotTapped.
 */
package Nothing;

final class TapPlotAction implements Action {
	private FarmWorld owner;

	TapPlotAction(FarmWorld owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.onPlotTapped();
	}
}
