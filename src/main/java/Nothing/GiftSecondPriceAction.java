package Nothing;

final class GiftSecondPriceAction implements Action
{
    private final Drawable target;

    GiftSecondPriceAction(Drawable def)
    {
        target = def;
    }

    public final void run()
    {
        // Sends a slot update for the selected entity with this item id and the value 2.
        ServerSender.getInstance().sendSlotUpdate(((Entity) WorldScreen.selectedPlayer).id, target.id, 2);
    }
}
