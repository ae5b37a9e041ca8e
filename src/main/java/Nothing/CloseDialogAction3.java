/*
 * Hides the scroll list, clears its horizontal flag, then runs the static pending action when one
 * is set.
 */
package Nothing;

final class CloseDialogAction3 implements Action {
	private ScrollList target;

	CloseDialogAction3(ScrollList target) {
		this.target = target;
	}

	public final void run() {
		this.target.horizontal = false;
		this.target.visible = false;
		if (ScrollList.pendingAction != null) {
			ScrollList.pendingAction.run();
		}
	}
}
