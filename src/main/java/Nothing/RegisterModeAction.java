package Nothing;

final class RegisterModeAction implements Action {
    
    private MainScreen p;
    
    RegisterModeAction(MainScreen f) {
        p = f;
    }
    
    
    public final void run() {
        this.p.enableConfirm();
    }
    
}
