package Nothing;

/**
 * Menu action: its home screen shows that the named request is out until the answer comes.
 */
final class PuCallAction implements Action {

    private HomeScreen owner;
    private final String name;

    PuCallAction(HomeScreen owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public final void run() {
        HomeScreen.startRequest(owner, name);
    }
}
