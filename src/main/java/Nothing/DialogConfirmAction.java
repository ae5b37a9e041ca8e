package Nothing;

import Nothing.main.Game;

/**
 * Confirm of the report dialog (ShowReportDialogAction, "report" on the login menu): takes the text
 * typed into the dialog and offers the message menu for it (send it to support, or BP info).
 */
final class DialogConfirmAction implements Action {
    private final ShowReportDialogAction owner;

    DialogConfirmAction(ShowReportDialogAction owner) {
        this.owner = owner;
    }

    public final void run() {
        // Read before closeDialog, while the dialog's field still holds the text.
        String text = Game.inputDialog.inputField.getText();
        Game.closeDialog();
        // Blank or whitespace-only text is dropped with no message and no activity update.
        if (text.trim().equals("")) {
            return;
        }
        owner.screen.lastActivity = System.currentTimeMillis();
        LoginScreen.showMessage(text);
    }
}
