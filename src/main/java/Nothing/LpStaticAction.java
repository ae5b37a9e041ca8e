package Nothing;

/**
 * Stateless action that calls the static Formatter.sendInvite, so it holds no screen.
 */
final class LpStaticAction implements Action {

    LpStaticAction() {}

    public final void run() {
        Formatter.sendInvite();
    }
}
