package Nothing;

/** "Chat" in the player popup: opens a private chat tab with the selected player. */
final class ChatAction implements Action {
    private final Formatter screen;

    ChatAction(Formatter screen) {
        this.screen = screen;
    }

    public final void run() {
        if (Formatter.selectedCity != null) {
            screen.showCityDialog();
        }
    }
}
