package Nothing;

/**
 * Button action that asks the server for the home again (HomeScreen.refresh).
 */
final class ReloadHomeAction
        implements Action
{

    ReloadHomeAction(HomeScreen manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        manager.refresh();
    }

    /**
     * Set once in the constructor; every run refreshes this same screen.
     */
    private HomeScreen manager;
}
