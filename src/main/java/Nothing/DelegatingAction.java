/*
 * Wraps another Action and forwards each run call to it unchanged.
 */
package Nothing;

final class DelegatingAction implements Action
{
    private final Action delegate;

    DelegatingAction(final Action delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final void run()
    {
        delegate.run();
    }
}
