package Nothing;

/**
 * Menu action that refreshes the world screen.
 */
final class RefreshWorldAction implements Action {

    public final void run() {
        // Goes through the WorldScreen singleton, so the action keeps no screen reference.
        WorldScreen.getInstance().refresh();
    }
}
