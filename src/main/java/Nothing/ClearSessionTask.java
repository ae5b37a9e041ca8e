package Nothing;

import Nothing.main.Game;

/**
 * Re-enters the Formatter screen and drops the renderer cache.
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
        if (Formatter.backScreen instanceof FarmWorld)
        {
            Game.state = Formatter.backState;
            PacketDispatcher.install();
            FarmWorld.getInstance().enter();
            Renderer.cachedScreen = null;
            return;
        }
        Formatter.getInstance().enter();
        Renderer.cachedScreen = null;
    }
}
