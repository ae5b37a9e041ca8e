package Nothing;

final class PlayCardsAction implements Action {
    private TienLenScreen target;

    PlayCardsAction(TienLenScreen target) {
        this.target = target;
    }

    public final void run() {
        // Flushes the server's pending output.
        target.flush();
    }
}
