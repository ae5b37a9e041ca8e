package Nothing;

final class PanelUpdateAction implements Action {
    private GameManager panel;

    PanelUpdateAction(GameManager panel) {
        this.panel = panel;
    }

    /**
     * Forwards the action to the panel's refresh.
     */
    public final void run() {
        this.panel.refresh();
    }
}
