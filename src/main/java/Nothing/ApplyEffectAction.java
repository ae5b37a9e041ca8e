package Nothing;

final class ApplyEffectAction implements Action
{
    private final ItemDef target;

    ApplyEffectAction(ItemDef def)
    {
        target = def;
    }

    public final void run()
    {
        // Sends a slot update for the selected entity with this item id and the value 2.
        ServerSender.getInstance().sendSlotUpdate(((Entity) Formatter.selectedCity).id, target.id, 2);
    }
}
