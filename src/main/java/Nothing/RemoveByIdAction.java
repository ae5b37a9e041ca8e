package Nothing;

import Nothing.main.Game;

final class RemoveByIdAction implements Action {
    private final short itemId;

    RemoveByIdAction(short itemId) {
        this.itemId = itemId;
    }

    public final void run() {
        // Sends a removal for this item id and redraws.
        PacketSender.getInstance().sendSell(itemId);
        Game.refresh();
    }
}
