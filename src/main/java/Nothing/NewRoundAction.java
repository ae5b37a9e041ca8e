package Nothing;

/**
 * ChallengeScreen's key shown after a round's item (85): asks for another round (86 out, empty). The 86
 * reply either readies the bubble again or brings a message and leaves the screen.
 */
final class NewRoundAction implements Action {
    private final ChallengeScreen screen;

    NewRoundAction(ChallengeScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // Removing the key stops a second request from going out before the 86 reply.
        screen.centerCommand = null;
        PacketBuilder sender = RequestSender.getInstance();
        sender.open((byte) 86);
        sender.close();
    }
}
