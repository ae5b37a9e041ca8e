/*
 * Action that sends a confirm request with its target, its item id and the chat overlay's current
 * animation, and then closes the dialog.
 */
package Nothing;

import Nothing.main.Game;

final class SendConfirmAction implements Action {

    private final int target;
    private final byte itemId;

    SendConfirmAction(int target, byte itemId) {
        this.target = target;
        this.itemId = itemId;
    }

    public final void run() {
        RequestSender.getInstance().sendConfirm(
                this.target, this.itemId,
                ChatScreen.getInstance().overlay.getAnimation());
        Game.closeDialog();
    }
}
