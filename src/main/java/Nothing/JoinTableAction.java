package Nothing;

import Nothing.main.Game;

final class JoinTableAction implements Action
{
    private LevelScreen source;
    private final LobbyEntry item;

    JoinTableAction(LevelScreen screen, LobbyEntry item2)
    {
        source = screen;
        item = item2;
    }

    public final void run()
    {
        OutboundPackets packets = OutboundPackets.getInstance();
        // Sends the screen's selected id, the item type and the entered text, then closes the
        // dialog.
        packets.sendByteByteString(source.selectedId, item.id, Game.inputDialog.okButton.getText());
        Game.closeDialog();
    }
}
