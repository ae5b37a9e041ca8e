package Nothing;

final class ResetStateAction2 implements Action
{
    private SelectionList target;

    ResetStateAction2(SelectionList list)
    {
        target = list;
    }

    public final void run()
    {
        // -1 marks that no entry is selected.
        target.selected = -1;
    }
}
