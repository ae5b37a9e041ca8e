package Nothing;

/**
 * Action that forwards to MahjongScreen.quitMatch with its screen.
 */
final class DiscardHandler implements Action {

	private MahjongScreen screen;

	DiscardHandler(MahjongScreen mahjongScreen) {
		this.screen = mahjongScreen;
	}

	public final void run() {
		MahjongScreen.quitMatch(this.screen);
	}
}
