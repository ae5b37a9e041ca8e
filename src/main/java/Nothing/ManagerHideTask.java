package Nothing;

/**
 * Button action that hides the game manager.
 */
final class ManagerHideTask
        implements Action
{

    ManagerHideTask(GameManager manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        GameManager.hide();
    }

    private GameManager manager;
}
