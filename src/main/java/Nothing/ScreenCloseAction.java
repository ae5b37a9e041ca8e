package Nothing;

/**
 * The map's left soft key: opens the chat screen.
 */
final class ScreenCloseAction implements Action {

    private Formatter screen;

    ScreenCloseAction(Formatter screen) {
        this.screen = screen;
    }

    public final void run() {
        Formatter.openChat();
    }
}
