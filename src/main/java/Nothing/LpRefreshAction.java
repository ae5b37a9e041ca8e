package Nothing;

/**
 * Menu action that refreshes the formatter screen.
 */
final class LpRefreshAction implements Action {

    public final void run() {
        WorldScreen.getInstance().refresh();
    }
}
