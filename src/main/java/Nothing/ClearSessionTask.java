package Nothing;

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
        Formatter.getInstance().enter();
        Renderer.cachedScreen = null;
    }
}
