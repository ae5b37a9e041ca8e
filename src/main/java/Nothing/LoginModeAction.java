package Nothing;

final class LoginModeAction implements Action {
    
    private MainScreen p;
    
    LoginModeAction(MainScreen f) {
        p = f;
    }
    
    
    public final void run() {
        MainScreen.resetConfirm(p);
    }
    
}
