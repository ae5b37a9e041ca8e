package Nothing;

final class ToggleAction2 implements Action {
    private HomeScreen owner;

    ToggleAction2(HomeScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        // Ends the owner's current turn.
        HomeScreen.startEditing(owner);
    }
}
