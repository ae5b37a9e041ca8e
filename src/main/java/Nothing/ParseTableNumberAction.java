package Nothing;

/**
 * OK of the lobby's table-number prompt: parses the number and submits it.
 */
final class ParseTableNumberAction implements Action {
	private LobbyScreen lobby;

	ParseTableNumberAction(LobbyScreen lobby) {
		this.lobby = lobby;
	}

	public final void run() {
		// Non-numeric input leaves the table number unchanged and skips submit.
		try {
			this.lobby.tableNumber = Integer.parseInt(Nothing.main.Game.inputDialog.inputField
					.getText());
		} catch (Exception e) {
			return;
		}
		this.lobby.submit();
	}
}
