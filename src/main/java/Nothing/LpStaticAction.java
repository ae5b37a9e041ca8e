package Nothing;

/**
 * Stateless action that calls the static WorldScreen.sendInvite, so it holds no screen.
 */
final class LpStaticAction implements Action {

    LpStaticAction() {}

    public final void run() {
        WorldScreen.sendInvite();
    }
}
