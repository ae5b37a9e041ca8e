package Nothing;

/**
 * ChallengeScreen's "close" key: leaves the challenge screen and goes back to the park.
 */
final class LeaveChallengeAction implements Action {
    public final void run() {
        // All the leaving work is done in ChallengeScreen.leave; this only routes the key there.
        ChallengeScreen.getInstance().leave();
    }
}
