package Nothing;

/**
 * The table's left soft key ("menu"): opens the table menu of the screen.
 */
final class ShowTableMenuAction implements Action {
    private final BattleScreen screen;

    ShowTableMenuAction(BattleScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // The menu is built on every press; this action keeps nothing between presses.
        screen.buildMenu();
    }
}
