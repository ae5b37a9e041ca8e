package Nothing;

import Nothing.main.Game;

/**
 * The owner options' special entry: the table options menu (request 56).
 */
final class SpecialAction implements Action {
    private final ShowOptionsAction owner;

    SpecialAction(ShowOptionsAction owner) {
        this.owner = owner;
    }

    public final void run() {
        // Dismisses the open menu before the code menu opens; owner goes unused.
        Game.dismissMenu();
        BattleScreen.showCodeMenu();
    }
}
