package Nothing;

final class ConnectAction implements Action {
    
    private MainScreen p;
    
    ConnectAction(MainScreen f) {
        p = f;
    }
    
    
    public final void run() {
        MainScreen.resetConfirm(p);
    }
    
}
