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
        // Opens the city map (the Map entry of the city menu).
        screen.openCityMap();
    }
}
