package Nothing;

final class ResetLobbyAction implements Action {
    
    private Controls p;
    
    ResetLobbyAction(Controls g) {
        p = g;
    }
    
    public final void run() {
        p.expanded = false;
        p.leftCommand = WorldScreen.getInstance().cityTab;
        p.centerCommand = null;
        ((Config) p).rightCommand = null;
    }
}
