/*
 * Empties the chat input text, clears the shared editing flag, then reactivates the input.
 */
package Nothing;

final class ClearInputAction implements Action {
	private ChatLineScreen target;

	ClearInputAction(ChatLineScreen target) {
		this.target = target;
	}

	public final void run() {
		this.target.input.setText("");
		ChatLineScreen.editing = false;
		this.target.input.setActive(true);
	}
}
