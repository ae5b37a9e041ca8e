package Nothing;

/**
 * Action that advances the given WorldScreen screen one tick.
 */
final class LpUpdateAction implements Action {

	private WorldScreen screen;

	LpUpdateAction(WorldScreen movePanelScreen) {
		this.screen = movePanelScreen;
	}

	public final void run() {
		this.screen.handleInput();
	}
}
