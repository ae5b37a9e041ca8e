package Nothing;

final class OpenCityMapAction implements Action
{
    private Formatter screen;

    OpenCityMapAction(Formatter s)
    {
        screen = s;
    }

    public final void run()
    {
        // Closes the given screen.
        screen.openCityMap();
    }
}
