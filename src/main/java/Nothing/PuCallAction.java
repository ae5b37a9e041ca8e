package Nothing;

/**
 * Menu action that activates the named entry on its game manager.
 */
final class PuCallAction implements Action {

    private GameManager owner;
    private final String name;

    PuCallAction(GameManager owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public final void run() {
        GameManager.activate(owner, name);
    }
}
