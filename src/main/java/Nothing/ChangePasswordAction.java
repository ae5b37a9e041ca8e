/*
 * Only when WorldScreen.validatePasswords accepts the fields does it send the first two fields'
 * text as a password change, refresh, close the input form and clear Game.lastAutoSave.
 */
package Nothing;

import Nothing.main.Game;

final class ChangePasswordAction implements Action {
    private final InputField[] cards;

    ChangePasswordAction(InputField[] cards) {
        this.cards = cards;
    }

    public final void run() {
        if (WorldScreen.validatePasswords(cards)) {
            RequestSender.getInstance().changePassword(cards[0].getText(), cards[1].getText());
            Game.refresh();
            InputForm.close();
            Game.lastAutoSave = null;
        }
    }
}
