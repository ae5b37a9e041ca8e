package Nothing;

/**
 * ChallengeScreen's "next" key: once the answer of a round has its result (84), asks the server for the
 * round's end (85 out; the 85 reply shows the item and removes the bubble).
 */
final class EndRoundAction implements Action {
    private final ChallengeScreen menu;

    EndRoundAction(ChallengeScreen menu) {
        this.menu = menu;
    }

    public final void run() {
        if (!menu.popup.done) {
            return;
        }
        menu.centerCommand = null;
        ServerSender.getInstance().sendPing();
    }
}
