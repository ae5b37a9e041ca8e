package Nothing;

final class PlayCardsAction implements Action {
    private GameServer target;

    PlayCardsAction(GameServer target) {
        this.target = target;
    }

    public final void run() {
        // Flushes the server's pending output.
        target.flush();
    }
}
