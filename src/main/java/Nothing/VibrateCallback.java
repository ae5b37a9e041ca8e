/*
 * Wraps another Action so that running it first vibrates for 100, then runs the wrapped action.
 */
package Nothing;

final class VibrateCallback implements Action {
    private final Action inner;

    VibrateCallback(Action inner) {
        this.inner = inner;
    }

    public final void run() {
        Vibrator.getInstance().vibrate(100);
        this.inner.run();
    }
}
