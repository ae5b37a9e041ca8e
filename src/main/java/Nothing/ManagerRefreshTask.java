package Nothing;

/**
 * Button action that refreshes its manager.
 */
final class ManagerRefreshTask
        implements Action
{

    ManagerRefreshTask(GameManager manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        manager.refresh();
    }

    private GameManager manager;
}
