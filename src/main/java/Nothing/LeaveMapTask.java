package Nothing;

import Nothing.main.Game;

/**
 * Leaves the map screen (CityMapScreen): back to the farm it was opened from, else into the world screen
 * (WorldScreen), and drops the cached screen image.
 */
final class LeaveMapTask
        implements Action
{

    LeaveMapTask()
    {
    }

    public final void run()
    {
        // The map opened from a farm (its menu, FarmWorld.returnToMenu) goes back to that farm,
        // whose replies the farm handler takes again.
        if (WorldScreen.backScreen instanceof FarmWorld)
        {
            // The saved region is restored before the farm handler is installed and the farm
            // screen entered.
            Game.currentRegion = WorldScreen.backState;
            PacketDispatcher.install();
            FarmWorld.getInstance().enter();
            // The cached image is dropped on both paths, whichever screen comes next.
            CityMapScreen.cachedScreen = null;
            return;
        }
        WorldScreen.getInstance().enter();
        CityMapScreen.cachedScreen = null;
    }
}
