package Nothing;

final class ResetAction2 implements Action {
    private GameManager owner;

    ResetAction2(GameManager owner) {
        this.owner = owner;
    }

    public final void run() {
        // Finishes the owner's turn.
        GameManager.finishTurn(owner);
    }
}
