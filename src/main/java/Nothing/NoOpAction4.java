package Nothing;

final class NoOpAction4 implements Action {

    public final void run() {
    }
}
