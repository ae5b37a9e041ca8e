package Nothing;

/**
 * Action that does nothing when run.
 */
final class NoOpAction3 implements Action {
    public final void run() {
    }
}
