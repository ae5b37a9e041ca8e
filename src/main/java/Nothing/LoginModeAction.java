package Nothing;

final class LoginModeAction implements Action {
    
    private LoginScreen p;
    
    LoginModeAction(LoginScreen f) {
        p = f;
    }
    
    
    public final void run() {
        LoginScreen.resetConfirm(p);
    }
    
}
