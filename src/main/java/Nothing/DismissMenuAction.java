package Nothing;

import Nothing.main.Game;

/**
 * "Back" in a task's option menu (ShowTaskOptionsAction): closes the menu without choosing.
 */
final class DismissMenuAction implements Action {
    public final void run() {
        // No option is chosen; only the menu closes and the screen stays.
        Game.dismissMenu();
    }
}
