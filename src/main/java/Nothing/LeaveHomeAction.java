package Nothing;

/**
 * Button action that leaves the home for the city map (HomeScreen.hide).
 */
final class LeaveHomeAction
        implements Action
{

    LeaveHomeAction(HomeScreen manager)
    {
        this.manager = manager;
    }

    /**
     * Leaving goes through the static HomeScreen.hide, whatever screen built this action.
     */
    public final void run()
    {
        HomeScreen.hide();
    }

    private HomeScreen manager;
}
