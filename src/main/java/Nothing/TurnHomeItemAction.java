/*
 * Toggles the slot's transform between 0 and 2, with any other value becoming 0, then reports it
 * to HomeStore as a move from the cursor cell onto itself.
 */
package Nothing;

final class TurnHomeItemAction implements Action {
    private HomeScreen owner;
    private final MapItem slot;

    TurnHomeItemAction(HomeScreen owner, MapItem slot) {
        this.owner = owner;
        this.slot = slot;
    }

    public final void run() {
        if (slot.transform == 0) {
            slot.transform = 2;
        } else {
            slot.transform = 0;
        }
        HomeStore.getInstance().moveItem(slot.itemId, HomeScreen.getCursorX(owner), HomeScreen.getCursorY(owner), HomeScreen.getCursorX(owner), HomeScreen.getCursorY(owner), slot.transform);
    }
}
