package Nothing;

final class SendInputAction implements Action {
	private LobbyScreen target;

	SendInputAction(LobbyScreen target) {
		this.target = target;
	}

	public final void run() {
		// The table number is narrowed to a byte, so values outside -128..127 wrap.
		TableSender.getInstance().sendJoin
      (this.target.joinRoomId, (byte)this.target.tableNumber, Nothing.main.Game.inputDialog.inputField.getText());
		Nothing.main.Game.closeDialog();
	}
}
