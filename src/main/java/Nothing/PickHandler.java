package Nothing;

/**
 * Action that forwards to MahjongScreen.pickCity with its screen.
 */
final class PickHandler implements Action {

	private MahjongScreen screen;

	PickHandler(MahjongScreen mahjongScreen) {
		this.screen = mahjongScreen;
	}

	public final void run() {
		MahjongScreen.checkMeld(screen);
	}
}
