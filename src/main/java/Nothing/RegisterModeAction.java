package Nothing;

/**
 * Switches the login screen it was built with to the register form.
 */
final class RegisterModeAction implements Action {
    
    private LoginScreen p;
    
    RegisterModeAction(LoginScreen f) {
        p = f;
    }
    
    
    public final void run() {
        this.p.showRegisterForm();
    }
    
}
