package Nothing;

/**
 * The Phỏm eat key ("Ăn"): PhomScreen.checkMeld claims the last discard with the marked cards
 * (request 64).
 */
final class EatCardAction implements Action {

	private PhomScreen screen;

	EatCardAction(PhomScreen phomScreen) {
		this.screen = phomScreen;
	}

	public final void run() {
		// checkMeld reads the marked cards and the last discard from the screen.
		PhomScreen.checkMeld(screen);
	}
}
