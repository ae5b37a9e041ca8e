package Nothing;

final class ShowReportDialogAction implements Action {
    final LoginScreen p;
    
    ShowReportDialogAction(LoginScreen friendScreen) {
        this.p = friendScreen;
    }
    
    public final void run() {
        Nothing.main.Game.inputDialog.show(Strings.reportPrompt, new DialogConfirmAction(this), 3);
    }
}
