package Nothing;

/**
 * "Save": stores the login settings (MainScreen.saveLogin).
 */
final class SaveTask
        implements Action
{

    SaveTask()
    {
    }

    public final void run()
    {
        WorldScreen.getInstance();
        MainScreen.getInstance().saveLogin();
    }
}
