package Nothing;

/**
 * Action that forwards to PhomScreen.requestDraw with its screen.
 */
final class DrawTileAction implements Action {

	private PhomScreen screen;

	DrawTileAction(PhomScreen phomScreen) {
		this.screen = phomScreen;
	}

	public final void run() {
		// All the work is in requestDraw; this only holds the screen to pass to it.
		PhomScreen.requestDraw(this.screen);
	}
}
