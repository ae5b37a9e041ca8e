package Nothing;

/**
 * "OK" on the register menu: sends the new account (SubmitInfoAction) and goes on to log in with
 * it, through the server list; the register request goes out first on that connection.
 */
final class SubmitRegisterAction implements Action {
    public final void run() {
        LoginScreen screen = LoginScreen.getInstance();
        // The register request is queued first, so it goes out ahead of the login on the same
        // connection.
        new SubmitInfoAction(screen).run();
        screen.submitLogin();
    }
}
