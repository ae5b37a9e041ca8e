package Nothing;

import Nothing.main.Game;

/**
 * Runs after the refusal message of packet 86: closes the message and leaves the Menu screen.
 */
final class ScreenCallback implements Action {
    private final Menu menu;

    ScreenCallback(Menu menu) {
        this.menu = menu;
    }

    public final void run() {
        Game.closeDialog();
        menu.clearScreen();
    }
}
