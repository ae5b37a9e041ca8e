package Nothing;

final class RefreshAction implements Action {
    private GameManager owner;

    RefreshAction(GameManager owner) {
        this.owner = owner;
    }

    public final void run() {
        // Refreshes the owner's state.
        GameManager.refresh(owner);
    }
}
