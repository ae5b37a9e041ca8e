package Nothing;

final class RefreshAction2 implements Action {
    private LevelScreen l;
    
    RefreshAction2(LevelScreen p) {
        this.l = p;
    }
    public final void run() {
        this.l.reload();
    }
}
