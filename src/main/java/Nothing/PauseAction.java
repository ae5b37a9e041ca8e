package Nothing;

final class PauseAction implements Action {
	private LevelScreen target;

	PauseAction(LevelScreen target) {
		this.target = target;
	}

	public final void run() {
		// Pauses through the static method; the target is not used.
		LevelScreen.pause();
	}
}
