package Nothing;

final class ShowLoginMenuAction implements Action {
    
    private MainScreen p;
     
    ShowLoginMenuAction(MainScreen a) {
        p = a;
    }
    public final void run() {
        this.p.buildMenu();
    }
}
