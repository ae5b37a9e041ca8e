package Nothing;

/**
 * ChallengeScreen's "next" key: once the answer of a round has its result (84), asks the server for the
 * round's end (85 out; the 85 reply shows the item and removes the bubble).
 */
final class EndRoundAction implements Action {
    private final ChallengeScreen screen;

    EndRoundAction(ChallengeScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // Ignored until the round's result popup is done, so the round end is not asked for early.
        if (!screen.popup.done) {
            return;
        }
        // Removes the next key so a second press cannot send another round-end request.
        screen.centerCommand = null;
        CitySender.getInstance().sendRoundEnd();
    }
}
