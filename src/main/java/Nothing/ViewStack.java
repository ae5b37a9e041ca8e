package Nothing;

import java.util.Vector;

/**
 * The stack of screens to go back to (BattleScreen pushes its table on it). {@code top} is the
 * index of the last screen pushed, -1 when the stack is empty.
 */
public final class ViewStack {

    private static ViewStack instance;

    private final Vector screens = new Vector();

    public int top = -1;

    public static ViewStack getInstance() {
        if (instance == null) {
            instance = new ViewStack();
        }
        return instance;
    }

    /** Puts a screen on top; null (what remove gives for an empty stack) is not stored. */
    public final void push(BaseScreen screen) {
        if (screen == null) {
            return;
        }
        screens.addElement(screen);
        // top is recomputed from the size, so it always equals size - 1, and -1 when empty.
        top = screens.size() - 1;
    }

    /** Takes the screen at index off the stack and returns it, or null when there is none. */
    public final BaseScreen remove(int index) {
        // A negative or too large index leaves the stack and top unchanged.
        if (index < 0 || index >= screens.size()) {
            return null;
        }
        BaseScreen screen = (BaseScreen) screens.elementAt(index);
        // Any index may be taken, not only the top; later screens shift down one place.
        screens.removeElementAt(index);
        top = screens.size() - 1;
        return screen;
    }
}
