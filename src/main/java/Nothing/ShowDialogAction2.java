package Nothing;

final class ShowDialogAction2 implements Action {
    final MainScreen p;
    
    ShowDialogAction2(MainScreen friendScreen) {
        this.p = friendScreen;
    }
    
    public final void run() {
        Nothing.main.Game.inputDialog.show(Strings.confirmMessage, new DialogConfirmAction(this), 3);
    }
}
