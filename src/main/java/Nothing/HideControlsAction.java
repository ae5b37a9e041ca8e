package Nothing;

final class HideControlsAction implements Action {
    
    private Controls p;
    
    HideControlsAction(Controls g) {
        p = g;
    }
    
    public final void run() {
        // Collapses the controls and leaves the city tab as the only command; centre and right are
        // cleared.
        p.expanded = false;
        p.leftCommand = WorldScreen.getInstance().cityTab;
        p.centerCommand = null;
        ((Config) p).rightCommand = null;
    }
}
