/*
 * Sends a sell request for the stored item id, then calls Game.refresh.
 */
package Nothing;

import Nothing.main.Game;

final class SellItemAction implements Action {
    private final short itemId;

    SellItemAction(short itemId) {
        this.itemId = itemId;
    }

    public final void run() {
        PacketSender.getInstance().sendSell(itemId);
        Game.refresh();
    }
}
