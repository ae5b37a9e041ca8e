package Nothing;

import Nothing.main.Game;

/**
 * Yes to the first-visit question (ListMenu.run): closes it and asks for the player's own home,
 * which the -65 reply then shows.
 */
final class FirstVisitAction implements Action {
    public final void run() {
        // The question closes at once, before the home reply comes back.
        Game.closeDialog();
        HomeScreen.open();
    }
}
