package Nothing;

final class ToggleRememberAction implements Action {
    
    private MainScreen p;
    
    ToggleRememberAction(MainScreen f) {
        p = f;
    }
    
    public final void run() {
        p.toggleRemember();
    }
    
}
