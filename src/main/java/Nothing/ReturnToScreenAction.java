package Nothing;

final class ReturnToScreenAction implements Action
{
    private ListMenuScreen screen;

    ReturnToScreenAction(ListMenuScreen screen1)
    {
        screen = screen1;
    }

    public final void run()
    {
        // Activates the selected entry of the given screen.
        ListMenuScreen.activateSelected(screen);
    }
}
