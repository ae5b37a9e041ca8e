package Nothing;

/**
 * Button action that refreshes its manager.
 */
final class ManagerRefreshTask
        implements Action
{

    ManagerRefreshTask(HomeScreen manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        manager.refresh();
    }

    private HomeScreen manager;
}
