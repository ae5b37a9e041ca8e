package Nothing;

/**
 * Stops the running task by clearing its running flag.
 */
final class DisableAutoAction implements Action
{
    public final void run()
    {
        Task.getInstance().setRunning(false);
    }
}
