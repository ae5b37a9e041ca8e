package Nothing;

/**
 * Action that advances the given Formatter screen one tick.
 */
final class LpUpdateAction implements Action {

	private Formatter screen;

	LpUpdateAction(Formatter movePanelScreen) {
		this.screen = movePanelScreen;
	}

	public final void run() {
		this.screen.handleInput();
	}
}
