/*
 * Reads the shared input dialog's text and, unless it is empty, passes it to
 * LoginScreen.showMessage.
 */
package Nothing;

import Nothing.main.Game;

final class SendChatAction implements Action {
    private MessageDialog owner;

    SendChatAction(MessageDialog owner) {
        this.owner = owner;
    }

    public final void run() {
        final String text = Game.inputDialog.inputField.getText();
        if (text.equals("")) return;
        LoginScreen.showMessage(text);
    }
}
