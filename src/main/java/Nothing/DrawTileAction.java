package Nothing;

/**
 * Action that forwards to MahjongScreen.quitMatch with its screen.
 */
final class DrawTileAction implements Action {

	private MahjongScreen screen;

	DrawTileAction(MahjongScreen mahjongScreen) {
		this.screen = mahjongScreen;
	}

	public final void run() {
		MahjongScreen.quitMatch(this.screen);
	}
}
