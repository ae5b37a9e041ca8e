package Nothing;

final class ClearInputAction implements Action {
	private MenuScreen target;

	ClearInputAction(MenuScreen target) {
		this.target = target;
	}

	/**
	 * Clears the text before reactivating the field so editing restarts empty.
	 */
	public final void run() {
		this.target.input.setText("");
		MenuScreen.editing = false;
		this.target.input.setActive(true);
	}
}
