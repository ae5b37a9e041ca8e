package Nothing;

/**
 * Action that saves the given manager.
 */
final class ManagerSaveTask
        implements Action
{

    ManagerSaveTask(GameManager manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        GameManager.save(manager);
    }

    private GameManager manager;
}
