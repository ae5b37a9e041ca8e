/*
 * Running it sets the target screen's resetRequested flag and nothing else.
 */
package Nothing;

final class ResetFlagAction implements Action {
	private Screen target;

	ResetFlagAction(Screen target) {
		this.target = target;
	}

	public final void run() {
		this.target.resetRequested = true;
	}
}
