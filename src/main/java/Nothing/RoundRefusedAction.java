package Nothing;

import Nothing.main.Game;

/**
 * Runs after the refusal message of packet 86: closes the message and leaves ChallengeScreen.
 */
final class RoundRefusedAction implements Action {
    private final ChallengeScreen menu;

    RoundRefusedAction(ChallengeScreen menu) {
        this.menu = menu;
    }

    public final void run() {
        // The message is closed first, then the challenge screen is left.
        Game.closeDialog();
        menu.leave();
    }
}
