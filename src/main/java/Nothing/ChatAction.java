package Nothing;

/** "Chat" in the player popup: opens a private chat tab with the selected player. */
final class ChatAction implements Action {
    private final WorldScreen screen;

    ChatAction(WorldScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // With nothing selected no tab opens, since openPrivateChat works on selectedPlayer.
        if (WorldScreen.selectedPlayer != null) {
            screen.openPrivateChat();
        }
    }
}
