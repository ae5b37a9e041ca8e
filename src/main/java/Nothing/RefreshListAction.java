/*
 * Runs the given world screen's refresh method each time the action fires.
 */
package Nothing;

final class RefreshListAction implements Action
{
    private WorldScreen list;

    RefreshListAction(WorldScreen list)
    {
        this.list = list;
    }

    public final void run()
    {
        list.refresh();
    }
}
