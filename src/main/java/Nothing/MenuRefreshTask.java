package Nothing;

/**
 * Action that lays out the given chat line again (ChatLineScreen.refresh).
 */
final class MenuRefreshTask
        implements Action
{

    MenuRefreshTask(ChatLineScreen target)
    {
        this.target = target;
    }

    public final void run()
    {
        target.refresh();
    }

    private ChatLineScreen target;
}
