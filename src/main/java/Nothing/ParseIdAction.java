/*
 * Reads a number from the input dialog and sends it as a move, with 1 when the owner's mode is 0
 * and 0 otherwise.
 */
package Nothing;

import Nothing.main.Game;

final class ParseIdAction implements Action {

	private ShopMenuScreen owner;

	ParseIdAction(ShopMenuScreen owner) {
		this.owner = owner;
	}

	public void run() {
		// Empty text sends nothing. Any exception, such as non-numeric text, is printed and ends
		// the action.
		try {
			if (Game.inputDialog.inputField.getText().equals("")) {
				return;
			}
			Game.clearInputs();
			int id = Integer.parseInt(Game.inputDialog.inputField.getText());
			PacketSender.getInstance().sendMove(id, this.owner.mode == 0 ? 1 : 0);
			Game.clearInputs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
