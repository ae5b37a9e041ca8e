package Nothing;

/** Side-menu entry that shows the players on the ignore list (ToggleListAction). */
final class ShowListAction implements Action {
    public final void run() {
        // listMenu[5] is the show-list label; ToggleListAction.describe() supplies the names after
        // the colon.
        Nothing.main.Game.showMessage(Strings.listMenu[5] + ": " + ToggleListAction.describe());
    }
}
