package Nothing;

/**
 * Action that saves the given manager.
 */
final class ManagerSaveTask
        implements Action
{

    ManagerSaveTask(HomeScreen manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        HomeScreen.save(manager);
    }

    private HomeScreen manager;
}
