package Nothing;

final class CallIAction implements Action {
    
    private MainScreen p;
    
    CallIAction(MainScreen f) {
        p = f;
    }
    
    
    public final void run() {
        this.p.enableConfirm();
    }
    
}
