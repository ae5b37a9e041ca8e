package Nothing;

/**
 * Action that forwards to PhomScreen.checkMeld with its screen.
 */
final class PickHandler implements Action {

	private PhomScreen screen;

	PickHandler(PhomScreen phomScreen) {
		this.screen = phomScreen;
	}

	public final void run() {
		PhomScreen.checkMeld(screen);
	}
}
