package Nothing;

/**
 * Menu's "close" key: leaves the challenge screen and goes back to the park.
 */
final class LpStaticAction3 implements Action {
    public final void run() {
        Menu.getInstance().clearScreen();
    }
}
