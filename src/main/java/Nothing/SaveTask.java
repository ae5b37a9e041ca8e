package Nothing;

/**
 * "Save": stores the login settings (LoginScreen.saveLogin).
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
        LoginScreen.getInstance().saveLogin();
    }
}
