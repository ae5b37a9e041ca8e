/*
 * Sends a join request for the chosen lobby entry in the screen's room, passing the text from the
 * shared input dialog, then closes that dialog.
 */
package Nothing;

import Nothing.main.Game;

final class JoinTableAction implements Action
{
    private LobbyScreen source;
    private final LobbyEntry item;

    JoinTableAction(LobbyScreen screen, LobbyEntry item2)
    {
        source = screen;
        item = item2;
    }

    public final void run()
    {
        TableSender packets = TableSender.getInstance();
        packets.sendJoin(source.roomId, item.id, Game.inputDialog.inputField.getText());
        Game.closeDialog();
    }
}
