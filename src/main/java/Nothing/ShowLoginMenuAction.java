package Nothing;

/**
 * Login screen action that builds the screen's menu each time it runs.
 */
final class ShowLoginMenuAction implements Action {
    
    private LoginScreen p;
     
    ShowLoginMenuAction(LoginScreen a) {
        p = a;
    }
    public final void run() {
        this.p.buildMenu();
    }
}
