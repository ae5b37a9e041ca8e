/*
 * Refreshes the HomeScreen panel it was built with.
 */
package Nothing;

final class RefreshHomeAction implements Action {
    private HomeScreen panel;

    RefreshHomeAction(HomeScreen panel) {
        this.panel = panel;
    }

    public final void run() {
        this.panel.refresh();
    }
}
