package Nothing;

/**
 * Button action that asks the server for the home again (GameManager.refresh).
 */
final class ReloadHomeAction
        implements Action
{

    ReloadHomeAction(GameManager manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        manager.refresh();
    }

    private GameManager manager;
}
