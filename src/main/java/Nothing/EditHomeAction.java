package Nothing;

/**
 * Holds the home screen whose view menu entry starts editing.
 */
final class EditHomeAction implements Action {
    private HomeScreen owner;

    EditHomeAction(HomeScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        // The view menu's "edit": starts editing the home.
        HomeScreen.startEditing(owner);
    }
}
