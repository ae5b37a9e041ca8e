package Nothing;

/** The lobby's back key. */
final class LobbyBackAction implements Action {
	private LobbyScreen lobby;

	LobbyBackAction(LobbyScreen lobby) {
		this.lobby = lobby;
	}

	public final void run() {
		// Goes back through the static method (from the tables to the rooms, from the rooms to
		// the game picker); the lobby is not used.
		LobbyScreen.goBack();
	}
}
