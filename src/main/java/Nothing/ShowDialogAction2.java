package Nothing;

final class ShowDialogAction2 implements Action {
    final LoginScreen p;
    
    ShowDialogAction2(LoginScreen friendScreen) {
        this.p = friendScreen;
    }
    
    public final void run() {
        Nothing.main.Game.inputDialog.show(Strings.confirmMessage, new DialogConfirmAction(this), 3);
    }
}
