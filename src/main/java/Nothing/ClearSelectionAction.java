/*
 * Resets the target list's selected index to -1 when run.
 */
package Nothing;

final class ClearSelectionAction implements Action
{
    private SelectionList target;

    ClearSelectionAction(SelectionList list)
    {
        target = list;
    }

    public final void run()
    {
        target.selected = -1;
    }
}
