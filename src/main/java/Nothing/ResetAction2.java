package Nothing;

final class ResetAction2 implements Action {
    private HomeScreen owner;

    ResetAction2(HomeScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        // Finishes the owner's turn.
        HomeScreen.endPick(owner);
    }
}
