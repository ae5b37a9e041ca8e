/*
 * Sends an account request built from the tag and the owner's two input buttons' texts.
 */
package Nothing;

import Nothing.main.Game;

final class SubmitAction implements Action {

	private ShopMenuScreen owner;

	private final String tag;

	SubmitAction(ShopMenuScreen owner, String tag) {
		this.owner = owner;
		this.tag = tag;
	}

	public void run() {
		ShopMenuScreen screen = this.owner;
		String identifier = this.tag;

		// Empty fields are checked in order. The first empty one shows its error message and
		// nothing is sent.
		if (screen.yesButton.getText().equals("")) {
			Game.showMessage(Strings.errorMessages[0]);
			return;
		}
		if (screen.noButton.getText().equals("")) {
			Game.showMessage(Strings.errorMessages[1]);
			return;
		}
		RequestSender.getInstance().sendAccount(identifier, screen.yesButton.getText(), screen.noButton.getText());
		// After sending, the back command closes the popup before the input closes.
		screen.leftCommand.action.run();
		// Inputs are cleared only after a successful send.
		Game.clearInputs();
	}

}
