package Nothing;

/** "Close" of a private chat tab: removes the shown channel from the chat screen. */
final class CloseChannelAction implements Action {
    private final ChatScreen screen;

    CloseChannelAction(ChatScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // A channel with id -1 is never removed, so closing it here does nothing.
        if (screen.getChannel(screen.selected).id != -1) {
            screen.removeChannel(screen.getChannel(screen.selected));
        }
    }
}
