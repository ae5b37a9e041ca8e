package Nothing;

/**
 * Menu action that resets the formatter.
 */
final class ScreenResetAction implements Action {

    public final void run() {
        Formatter.reset();
    }
}
