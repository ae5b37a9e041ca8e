package Nothing;

final class PanelUpdateAction implements Action {
    private HomeScreen panel;

    PanelUpdateAction(HomeScreen panel) {
        this.panel = panel;
    }

    /**
     * Forwards the action to the panel's refresh.
     */
    public final void run() {
        this.panel.refresh();
    }
}
