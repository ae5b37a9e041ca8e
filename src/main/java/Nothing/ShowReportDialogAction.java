package Nothing;

final class ShowReportDialogAction implements Action {
    final LoginScreen screen;
    
    ShowReportDialogAction(LoginScreen screen) {
        this.screen = screen;
    }
    
    public final void run() {
        // DialogConfirmAction receives this action and can reach the login screen through its
        // screen field.
        Nothing.main.Game.inputDialog.show(Strings.reportPrompt, new DialogConfirmAction(this), 3);
    }
}
