/*
 * Rebuilds the given menu's items each time the action fires, without running any of them.
 */
package Nothing;

final class RefreshViewAction implements Action
{
    private ButtonMenu view;

    RefreshViewAction(ButtonMenu view)
    {
        this.view = view;
    }

    public final void run()
    {
        view.refreshItems();
    }
}
