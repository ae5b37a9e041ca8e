package Nothing;

final class CallGAction implements Action {
    
    private MainScreen p;
     
    CallGAction(MainScreen a) {
        p = a;
    }
    public final void run() {
        this.p.buildMenu();
    }
}
