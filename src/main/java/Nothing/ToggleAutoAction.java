package Nothing;

/**
 * Starts the automatic task, or stops it while it runs.
 */
final class ToggleAutoAction implements Action
{
    public final void run()
    {
        // AutoTimer's state, not the task's flag, decides which way this toggles.
        Task.getInstance().setRunning(!AutoTimer.running());
    }
}
