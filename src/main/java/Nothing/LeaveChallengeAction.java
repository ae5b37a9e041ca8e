package Nothing;

/**
 * Menu's "close" key: leaves the challenge screen and goes back to the park.
 */
final class LeaveChallengeAction implements Action {
    public final void run() {
        Menu.getInstance().clearScreen();
    }
}
