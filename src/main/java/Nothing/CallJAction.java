package Nothing;

final class CallJAction implements Action {
 
    private MainScreen p;
    
    CallJAction(MainScreen f) {
        p = f;
    }
    
    public final void run() {
        this.p.validateRegister();
    }
    
}
