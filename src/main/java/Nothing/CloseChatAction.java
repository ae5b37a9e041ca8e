package Nothing;

/** "Back" (and the public tab's "close") of the chat screen: returns to the screen under it. */
final class CloseChatAction implements Action {
    private final ChatScreen screen;

    CloseChatAction(ChatScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // Keeps the typed text as the channel's draft before the screen is left.
        screen.getChannel(screen.selected).draft = ChatScreen.inputBox.getText();
        // The overlay is used only when set and not this screen itself; otherwise the map opens.
        if (screen.overlay != null && screen.overlay != screen) {
            screen.overlay.enter();
        } else {
            WorldScreen.getInstance().enter();
        }
    }
}
