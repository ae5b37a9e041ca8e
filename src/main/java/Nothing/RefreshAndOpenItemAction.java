/*
 * Rebuilds the menu's items first, then runs the button at the menu's current index, which must
 * lie inside the rebuilt list.
 */
package Nothing;

final class RefreshAndOpenItemAction implements Action
{
    private ButtonMenu view;

    RefreshAndOpenItemAction(ButtonMenu view)
    {
        this.view = view;
    }

    public final void run()
    {
        view.refreshItems();
        ((Button) view.items.elementAt(view.index)).action.run();
    }
}
