package Nothing;

final class RefreshAction2 implements Action {
    private LobbyScreen l;
    
    RefreshAction2(LobbyScreen p) {
        this.l = p;
    }
    public final void run() {
        this.l.reload();
    }
}
