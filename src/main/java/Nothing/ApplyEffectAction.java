package Nothing;

final class ApplyEffectAction implements Action
{
    private final SpriteDef target;

    ApplyEffectAction(SpriteDef def)
    {
        target = def;
    }

    public final void run()
    {
        // Sends a slot update for the selected entity with this item id and the value 2.
        ServerSender.getInstance().sendSlotUpdate(((Entity) Formatter.selectedEntity).id, ((Drawable) target).itemId, 2);
    }
}
