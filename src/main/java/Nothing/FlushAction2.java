package Nothing;

final class FlushAction2 implements Action {
    private GameServer target;

    FlushAction2(GameServer target) {
        this.target = target;
    }

    public final void run() {
        // Flushes the server's pending output.
        target.flush();
    }
}
