package Nothing;

/**
 * Forwards to HomeScreen.endPick, the same call ConfirmMoveAction makes after sending a move.
 */
final class EndPickAction implements Action {
    private HomeScreen owner;

    EndPickAction(HomeScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        // Nothing stays selected, and the keys of the mode come back.
        HomeScreen.endPick(owner);
    }
}
