package Nothing;

/**
 * Asks the list to refresh its contents.
 */
final class RefreshListAction implements Action
{
    private Formatter list;

    RefreshListAction(Formatter list)
    {
        this.list = list;
    }

    public final void run()
    {
        list.refresh();
    }
}
