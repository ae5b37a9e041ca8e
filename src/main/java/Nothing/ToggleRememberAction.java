package Nothing;

/**
 * Button action that forwards to toggleRemember on the LoginScreen it was built with.
 */
final class ToggleRememberAction implements Action {
    
    private LoginScreen p;
    
    ToggleRememberAction(LoginScreen f) {
        p = f;
    }
    
    public final void run() {
        p.toggleRemember();
    }
    
}
