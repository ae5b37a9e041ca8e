package Nothing;

final class CloseScreenAction2 implements Action
{
    private WorldScreen screen;

    CloseScreenAction2(WorldScreen s)
    {
        screen = s;
    }

    public final void run()
    {
        // Closes the given screen.
        screen.openCityMap();
    }
}
