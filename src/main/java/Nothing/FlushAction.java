package Nothing;

final class FlushAction implements Action {
    public final void run() {
        new AboutAction().run();
    }
}
