package Nothing;

/**
 * The city menu's Map entry, bound to the WorldScreen it opens the map on.
 */
final class OpenCityMapAction implements Action
{
    private WorldScreen screen;

    OpenCityMapAction(WorldScreen s)
    {
        screen = s;
    }

    public final void run()
    {
        // Opens the city map (the Map entry of the city menu).
        screen.openCityMap();
    }
}
