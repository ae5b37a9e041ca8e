package Nothing;

final class CallHAction implements Action {
    
    private MainScreen p;
    
    CallHAction(MainScreen f) {
        p = f;
    }
    
    public final void run() {
        p.toggleRemember();
    }
    
}
