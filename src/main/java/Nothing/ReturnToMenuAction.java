/*
 * Action that sends a return request with argument 0, then closes the dialog.
 */
package Nothing;

final class ReturnToMenuAction implements Action {
    public final void run() {
        RequestSender.getInstance().sendReturn(0);
        Nothing.main.Game.closeDialog();
    }
}
