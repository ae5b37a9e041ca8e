/*
 * Closes the owner's popup, drops its two input buttons, reloads its resources and puts the coin
 * command back on the right soft key.
 */
package Nothing;

final class ResetAction implements Action {

	private ShopMenuScreen owner;

	ResetAction(ShopMenuScreen owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.popupOpen = false;
		this.owner.yesButton = null;
		this.owner.noButton = null;
		this.owner.loadResources();
		this.owner.rightCommand = this.owner.coinCommand;
	}

}
