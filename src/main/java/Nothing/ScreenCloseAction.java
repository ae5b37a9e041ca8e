package Nothing;

/**
 * The map's left soft key: opens the chat screen.
 */
final class ScreenCloseAction implements Action {

    private WorldScreen screen;

    ScreenCloseAction(WorldScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        WorldScreen.openChat();
    }
}
