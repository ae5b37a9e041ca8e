package Nothing;

/**
 * Action that forwards to PhomScreen.quitMatch with its screen.
 */
final class DrawTileAction implements Action {

	private PhomScreen screen;

	DrawTileAction(PhomScreen phomScreen) {
		this.screen = phomScreen;
	}

	public final void run() {
		PhomScreen.quitMatch(this.screen);
	}
}
