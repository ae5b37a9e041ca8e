package Nothing;

final class CloseScreenAction2 implements Action
{
    private Formatter screen;

    CloseScreenAction2(Formatter s)
    {
        screen = s;
    }

    public final void run()
    {
        // Closes the given screen.
        screen.openCityMap();
    }
}
