package Nothing;

final class ValidateRegisterAction implements Action {
 
    private LoginScreen p;
    
    ValidateRegisterAction(LoginScreen f) {
        p = f;
    }
    
    public final void run() {
        // Every run repeats the check on the login screen given at construction.
        this.p.validateRegister();
    }
    
}
