package Nothing;

final class PurchaseAction implements Action {
    private MoveItemAction owner;
    private final MapItem slot;

    PurchaseAction(MoveItemAction owner, MapItem slot) {
        this.owner = owner;
        this.slot = slot;
    }

    public final void run() {
        // Returns early, doing nothing, when isCursorTaken is true.
        if (HomeScreen.isCursorTaken(owner.owner, Assets.findItem(slot.itemId))) {
            return;
        }
        // Saves the selection first, because the resets that follow clear it.
        HomeStore.getInstance().moveItem(HomeScreen.getSelection(owner.owner).z, HomeScreen.getSelection(owner.owner).x, HomeScreen.getSelection(owner.owner).y, HomeScreen.getCursorX(owner.owner), HomeScreen.getCursorY(owner.owner), slot.transform);
        HomeScreen.setWaiting(owner.owner, false);
        HomeScreen.setTargetSlot(owner.owner, -1);
        HomeScreen.setSelectedIndex(owner.owner, -1);
        HomeScreen.setDirty(owner.owner, false);
        HomeScreen.liftItem(slot);
        // Only stackable slots have their count raised, after the item is consumed.
        if (HomeScreen.countsMoves(slot)) {
            slot.stackCount++;
        }
        // Switches to the queued next state before the turn is finished.
        HomeScreen.setState(owner.owner, HomeScreen.getItemCount(owner.owner) < HomeScreen.getMaxItems() ? 1 : 0);
        HomeScreen.endPick(owner.owner);
    }
}
