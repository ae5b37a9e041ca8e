package Nothing;

import Nothing.main.Game;

/**
 * OK of the table's text input: sends the text as table chat (9), or, for the invite prompt, as
 * the name of the player invited to the table (18).
 */
final class MessageInputAction implements Action {
    private final boolean invite;

    MessageInputAction() {
        this(false);
    }

    MessageInputAction(boolean invite) {
        this.invite = invite;
    }

    public final void run() {
        String text = Game.inputDialog.inputField.getText();
        // The text is read first, because the inputs are cleared here.
        Game.clearInputs();
        // Blank text, or no table screen, sends nothing.
        if (text == null || text.trim().length() == 0 || BattleScreen.instance == null) {
            return;
        }
        if (invite) {
            TableSender.getInstance().sendInviteByName(text.trim());
        } else {
            // Chat keeps the text untrimmed; only the invited name is trimmed.
            BattleScreen.instance.acceptText(text);
        }
    }
}
