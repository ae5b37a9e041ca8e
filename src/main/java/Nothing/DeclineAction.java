package Nothing;

import Nothing.main.Game;

/**
 * "No" in the farm's yes/no question (buying land): closes the question, nothing is sent.
 */
final class DeclineAction implements Action {
    private final FarmWorld owner;

    DeclineAction(FarmWorld owner) {
        this.owner = owner;
    }

    public final void run() {
        // Nothing is sent to the server; the question just closes.
        Game.closeDialog();
    }
}
