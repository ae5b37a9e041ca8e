package Nothing;

/**
 * Action that refreshes the given menu screen.
 */
final class MenuRefreshTask
        implements Action
{

    MenuRefreshTask(MenuScreen target)
    {
        this.target = target;
    }

    public final void run()
    {
        target.refresh();
    }

    private MenuScreen target;
}
