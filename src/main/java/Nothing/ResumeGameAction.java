/*
 * Dismisses the current menu and re-enters the world screen.
 */
package Nothing;

final class ResumeGameAction implements Action
{
    public final void run()
    {
        Nothing.main.Game.dismissMenu();
        WorldScreen.getInstance().enter();
    }
}
