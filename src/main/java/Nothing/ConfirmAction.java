/*
 * Action that sends the target entry's itemId as an id request and then closes the dialog.
 */
package Nothing;

final class ConfirmAction implements Action {
    private final TableEntry target;

    ConfirmAction(TableEntry target) {
        this.target = target;
    }

    public final void run() {
        CitySender.getInstance().sendIdRequest(target.itemId);
        Nothing.main.Game.closeDialog();
    }
}
