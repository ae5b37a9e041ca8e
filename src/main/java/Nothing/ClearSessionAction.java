package Nothing;

final class ClearSessionAction implements Action {
    
    private Controls p;
    
    ClearSessionAction(Controls g) {
        p = g;
    }
    
    public final void run() {
        p.leftCommand = WorldScreen.getInstance().cityTab;
        p.rightCommand = null;
        p.centerCommand = null;
    }
}
