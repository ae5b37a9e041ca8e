package Nothing;

final class UseSkillAction implements Action
{
    private final int index;
    private final byte[] itemIds;

    UseSkillAction(final int index, final byte[] itemIds)
    {
        this.index = index;
        this.itemIds = itemIds;
    }

    @Override
    public final void run()
    {
        // Index 0 is used only when pendingIndex equals -1; any other index is always used.
        if (index != 0 || WorldScreen.pendingAction == -1)
        {
            WorldScreen.sendPlayerAction(itemIds[index]);
        }
        // The focused item's action runs afterwards even when no item was used.
        if (((Config) ListMenuScreen.getInstance()).centerCommand != null)
        {
            ((Config) ListMenuScreen.getInstance()).centerCommand.action.run();
        }
    }
}
