package Nothing;

/**
 * Action that refreshes the given menu screen.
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
