package Nothing;

import Nothing.main.Game;

/**
 * The game picker's right key ("exit"): closes the program.
 */
final class RightSoftkeyAction implements Action {
    public final void run() {
        Game.shutdown();
    }
}
