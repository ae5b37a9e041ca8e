package Nothing;

/**
 * Menu action that dismisses the given screen.
 */
final class ScreenCloseAction implements Action {

    private Formatter screen;

    ScreenCloseAction(Formatter screen) {
        this.screen = screen;
    }

    public final void run() {
        this.screen.dismiss();
    }
}
