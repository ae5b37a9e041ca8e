package Nothing;

import Nothing.main.Game;

/**
 * The owner options' cancel entry: closes the menu.
 */
final class CancelAction implements Action {
    private final ShowOptionsAction owner;

    CancelAction(ShowOptionsAction owner) {
        this.owner = owner;
    }

    public final void run() {
        // Closes whatever menu is shown, whichever options list created this entry.
        Game.dismissMenu();
    }
}
