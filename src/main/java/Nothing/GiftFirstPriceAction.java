package Nothing;

/**
 * Gives the item to the selected player, paid with its first price (request 58 with currency 1).
 */
final class GiftFirstPriceAction implements Action {
    private final ItemDef item;

    GiftFirstPriceAction(ItemDef item) {
        this.item = item;
    }

    public final void run() {
        // The item is fixed at construction; the receiver is read when the action runs.
        CitySender.getInstance().sendGift(WorldScreen.selectedPlayer.id, item.id, 1);
    }
}
