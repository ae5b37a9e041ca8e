/*
 * Sends a select request carrying the index that was fixed when the action was built.
 */
package Nothing;

final class SelectIndexAction implements Action
{
    private final int index;

    SelectIndexAction(int index)
    {
        this.index = index;
    }

    public final void run()
    {
        RequestSender.getInstance().selectIndex(index);
    }
}
