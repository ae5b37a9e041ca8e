package Nothing;

/**
 * Final class representing the no-operation command. Calling <code>run()</code>
 * has no effect.
 */
final class NoOpAction implements Action
{
    /**
     * Deliberately empty, for menu entries that must do nothing.
     */
    public final void run()
    {
    }
}
