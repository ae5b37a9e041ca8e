package Nothing;

final class ValidateRegisterAction implements Action {
 
    private MainScreen p;
    
    ValidateRegisterAction(MainScreen f) {
        p = f;
    }
    
    public final void run() {
        this.p.validateRegister();
    }
    
}
