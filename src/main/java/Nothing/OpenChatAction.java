package Nothing;

/**
 * The map's left soft key: opens the chat screen.
 */
final class OpenChatAction implements Action {

    private WorldScreen screen;

    OpenChatAction(WorldScreen screen) {
        this.screen = screen;
    }

    /**
     * Opens the chat through WorldScreen's static entry, whatever screen was given.
     */
    public final void run() {
        WorldScreen.openChat();
    }
}
