package Nothing;

/**
 * Button action that hides the game manager.
 */
final class ManagerHideTask
        implements Action
{

    ManagerHideTask(HomeScreen manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        HomeScreen.hide();
    }

    private HomeScreen manager;
}
