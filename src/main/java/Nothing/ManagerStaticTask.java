package Nothing;

/**
 * Button action that opens the game manager.
 */
final class ManagerStaticTask
        implements Action
{

    ManagerStaticTask()
    {
    }

    public final void run()
    {
        HomeScreen.open();
    }
}
