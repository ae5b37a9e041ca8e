/*
 * Forwards a menu confirmation to ListMenuScreen.activateSelected for the screen captured at
 * construction.
 */
package Nothing;

final class ActivateSelectedAction implements Action
{
    private ListMenuScreen screen;

    ActivateSelectedAction(ListMenuScreen screen1)
    {
        screen = screen1;
    }

    public final void run()
    {
        ListMenuScreen.activateSelected(screen);
    }
}
