package Nothing;

/** "Yes" of the log-out confirmation: disconnects and goes back to the login screen. */
final class LogoutAction implements Action {
    public final void run() {
        // Closes the confirmation dialog before logout switches to the login screen.
        Nothing.main.Game.closeDialog();
        WorldScreen.logout();
    }
}
