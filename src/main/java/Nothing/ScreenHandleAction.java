package Nothing;

final class ScreenHandleAction implements Action {
	private FarmWorld owner;

	ScreenHandleAction(FarmWorld owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.onPlotTapped();
	}
}
