/*
 * Sends request code 6 with an empty payload through RequestSender.
 */
package Nothing;

final class OpenServerMenuAction implements Action {

	public void run() {
		RequestSender.getInstance().send((byte) 6, "");
	}

}
