package Nothing;

/**
 * Button action that leaves the home for the city map (GameManager.hide).
 */
final class LeaveHomeAction
        implements Action
{

    LeaveHomeAction(GameManager manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        GameManager.hide();
    }

    private GameManager manager;
}
