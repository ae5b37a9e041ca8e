package Nothing;

final class ToggleAction2 implements Action {
    private GameManager owner;

    ToggleAction2(GameManager owner) {
        this.owner = owner;
    }

    public final void run() {
        // Ends the owner's current turn.
        GameManager.endTurn(owner);
    }
}
