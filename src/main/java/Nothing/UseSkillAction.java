package Nothing;

/**
 * A SkillItem's action: sends the skill's code to the selected player (59).
 */
final class UseSkillAction implements Action
{
    /**
     * Fixed at construction; picks which entry of codes this action sends.
     */
    private final int index;
    private final byte[] codes;

    UseSkillAction(final int index, final byte[] codes)
    {
        this.index = index;
        this.codes = codes;
    }

    @Override
    public final void run()
    {
        // Skill 0 is sent only when no action is pending (WorldScreen.pendingAction is -1).
        if (index != 0 || WorldScreen.pendingAction == -1)
        {
            // index must lie inside codes, or this throws before the centre command runs.
            WorldScreen.sendPlayerAction(codes[index]);
        }
        // The list's centre key action runs afterwards even when no skill was sent.
        if (ListMenuScreen.getInstance().centerCommand != null)
        {
            ListMenuScreen.getInstance().centerCommand.action.run();
        }
    }
}
