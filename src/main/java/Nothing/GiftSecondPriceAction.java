package Nothing;

final class GiftSecondPriceAction implements Action
{
    private final ItemDef item;

    GiftSecondPriceAction(ItemDef def)
    {
        // The item is fixed here; the receiver is read when the action runs.
        item = def;
    }

    public final void run()
    {
        // Gives the item to the selected player, paid with its second price (request 58 with
        // currency 2).
        CitySender.getInstance().sendGift(WorldScreen.selectedPlayer.id, item.id, 2);
    }
}
