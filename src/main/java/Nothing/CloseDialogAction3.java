package Nothing;

final class CloseDialogAction3 implements Action {
	private Dialog target;

	CloseDialogAction3(Dialog target) {
		this.target = target;
	}

	public final void run() {
		// Clears both flags before the shared onClose callback runs.
		Dialog dialog = this.target;
		this.target.shown = false;
		dialog.open = false;
		if (Dialog.onClose != null) {
			Dialog.onClose.run();
		}
	}
}
