package Nothing;

import Nothing.main.Game;

/**
 * Re-enters the WorldScreen screen and drops the renderer cache.
 */
final class ClearSessionTask
        implements Action
{

    ClearSessionTask()
    {
    }

    public final void run()
    {
        // The map opened from a farm (its menu, FarmWorld.returnToMenu) goes back to that farm,
        // whose replies the farm handler takes again.
        if (WorldScreen.backScreen instanceof FarmWorld)
        {
            Game.state = WorldScreen.backState;
            PacketDispatcher.install();
            FarmWorld.getInstance().enter();
            Renderer.cachedScreen = null;
            return;
        }
        WorldScreen.getInstance().enter();
        Renderer.cachedScreen = null;
    }
}
