package Nothing;

final class RefreshScreenAction implements Action {
    private FarmWorld owner;

    RefreshScreenAction(FarmWorld owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.showFishFeedMenu();
    }
}
