package Nothing;

final class ParseLevelAction implements Action {
	private LobbyScreen target;

	ParseLevelAction(LobbyScreen target) {
		this.target = target;
	}

	public final void run() {
		// Non-numeric input leaves the table number unchanged and skips submit.
		try {
			this.target.tableNumber = Integer.parseInt(Nothing.main.Game.inputDialog.inputField
					.getText());
		} catch (Exception e) {
			return;
		}
		this.target.submit();
	}
}
