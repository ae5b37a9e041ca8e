package Nothing;

/**
 * Menu action that activates the named entry on its home screen.
 */
final class PuCallAction implements Action {

    private HomeScreen owner;
    private final String name;

    PuCallAction(HomeScreen owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public final void run() {
        HomeScreen.activate(owner, name);
    }
}
