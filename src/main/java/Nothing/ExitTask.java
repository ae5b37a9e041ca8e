/*
 * Action that asks WorldScreen to confirm logging out.
 */
package Nothing;

final class ExitTask
        implements Action
{

    ExitTask()
    {
    }

    public final void run()
    {
        WorldScreen.confirmLogout();
    }
}
