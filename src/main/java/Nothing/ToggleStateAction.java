package Nothing;

final class ToggleStateAction implements Action {
    private GameManager owner;
    private final MapItem slot;

    ToggleStateAction(GameManager owner, MapItem slot) {
        this.owner = owner;
        this.slot = slot;
    }

    public final void run() {
        // Flips transform between 0 and 2, then stores it at the cursor position.
        if (slot.transform == 0) {
            slot.transform = 2;
        } else {
            slot.transform = 0;
        }
        HomeStore.getInstance().moveItem(slot.itemId, GameManager.getCursorX(owner), GameManager.getCursorY(owner), GameManager.getCursorX(owner), GameManager.getCursorY(owner), slot.transform);
    }
}
