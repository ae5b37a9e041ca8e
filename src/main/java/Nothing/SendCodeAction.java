/*
 * Sends a table option whose value is the stored code plus two, e.g. 3 gives 5.
 */
package Nothing;

final class SendCodeAction implements Action {
    private final int code;

    SendCodeAction(final int code) {
        this.code = code;
    }

    public final void run() {
        TableSender.getInstance().sendOption(2 + this.code);
    }
}
