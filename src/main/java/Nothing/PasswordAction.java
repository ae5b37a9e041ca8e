package Nothing;

/** "Change password" in the map menu: opens the old / new / confirm form (WorldScreen.showPasswordForm). */
final class PasswordAction implements Action {
    public final void run() {
        // Closes the menu before the form is shown.
        Nothing.main.Game.dismissMenu();
        WorldScreen.getInstance().showPasswordForm();
    }
}
