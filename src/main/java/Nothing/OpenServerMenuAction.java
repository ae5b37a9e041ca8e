package Nothing;

final class OpenServerMenuAction implements Action {

	/**
	 * Sends message type 6 with an empty body.
	 */
	public void run() {
		Connection2.getInstance().send((byte) 6, "");
	}

}
