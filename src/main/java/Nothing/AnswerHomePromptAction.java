/*
 * Submits the text typed in the shared input dialog to HomeStore for the stored slot, with a fixed
 * id of 1, then closes the dialog.
 */
package Nothing;

import Nothing.main.Game;

final class AnswerHomePromptAction implements Action
{
    private final int slot;

    AnswerHomePromptAction(int i)
    {
        slot = i;
    }

    public final void run()
    {
        HomeStore db = HomeStore.getInstance();
        String s = Game.inputDialog.inputField.getText();
        int i = slot;
        int id = 1;
        db.submit(s, i, id);
        Game.closeDialog();
    }
}
