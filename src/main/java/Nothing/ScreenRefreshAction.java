package Nothing;

/**
 * Menu action that selects the current entity again, which redraws the screen for it.
 */
final class ScreenRefreshAction implements Action {

    public final void run() {
        WorldScreen.requestProfile(WorldScreen.selectedPlayer);
    }
}
