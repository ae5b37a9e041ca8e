package Nothing;

/**
 * Button action that updates its manager.
 */
final class ManagerUpdateTask
        implements Action
{

    ManagerUpdateTask(HomeScreen manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        manager.update();
    }

    private HomeScreen manager;
}
