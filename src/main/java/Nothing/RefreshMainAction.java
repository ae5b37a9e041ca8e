package Nothing;

final class RefreshMainAction implements Action {
    public final void run() {
        Nothing.main.Game.refresh();
    }
}
