package Nothing;

import Nothing.main.Engine;

final class ParseIdAction implements Action {

	private ShopMenuScreen owner;

	ParseIdAction(ShopMenuScreen owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			// Empty input is ignored; a non-numeric value throws and is only logged, leaving the
			// dialog open.
			if (Engine.inputDialog.okButton.getText().equals("")) {
				return;
			}
			Engine.clearInput();
			int id = Integer.parseInt(Engine.inputDialog.okButton.getText());
			// Mode 0 sends flag 1, any other mode flag 0.
			PacketSender.getInstance().sendMove(id, this.owner.mode == 0 ? 1 : 0);
			Engine.closeInput();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
