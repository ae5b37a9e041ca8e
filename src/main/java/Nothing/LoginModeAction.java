package Nothing;

final class LoginModeAction implements Action {
    
    private LoginScreen screen;
    
    LoginModeAction(LoginScreen screen) {
        this.screen = screen;
    }
    
    
    /**
     * This only leaves register mode. The typed fields keep their text.
     */
    public final void run() {
        LoginScreen.showLoginForm(screen);
    }
    
}
