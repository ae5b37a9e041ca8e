package Nothing;

/** "Change password" in the map menu: opens the old / new / confirm form (Formatter.showTeamSetup). */
final class PasswordAction implements Action {
    public final void run() {
        Nothing.main.Game.dismissMenu();
        Formatter.getInstance().showTeamSetup();
    }
}
