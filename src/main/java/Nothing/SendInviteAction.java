package Nothing;

/**
 * Stateless action that calls the static WorldScreen.sendInvite, so it holds no screen.
 */
final class SendInviteAction implements Action {

    /**
     * No state to keep; every instance behaves the same.
     */
    SendInviteAction() {}

    public final void run() {
        WorldScreen.sendInvite();
    }
}
