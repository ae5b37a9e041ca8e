package Nothing;

final class PauseAction implements Action {
	private LobbyScreen target;

	PauseAction(LobbyScreen target) {
		this.target = target;
	}

	public final void run() {
		// Pauses through the static method; the target is not used.
		LobbyScreen.goBack();
	}
}
