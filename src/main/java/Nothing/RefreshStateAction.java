package Nothing;

final class RefreshStateAction implements Action
{
    private Formatter owner;

    RefreshStateAction(Formatter presenter)
    {
        owner = presenter;
    }

    public final void run()
    {
        owner.update();
    }
}
