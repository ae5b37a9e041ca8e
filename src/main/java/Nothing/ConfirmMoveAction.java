package Nothing;

/**
 * Confirm on a home item being moved (MoveItemAction): sends the move to the cursor tile, unless
 * another item stands there, and lifts the item until the server puts it down.
 */
final class ConfirmMoveAction implements Action {
    private MoveItemAction owner;
    private final MapItem item;

    ConfirmMoveAction(MoveItemAction owner, MapItem item) {
        this.owner = owner;
        this.item = item;
    }

    public final void run() {
        // Returns early, doing nothing, when isCursorTaken is true.
        if (HomeScreen.isCursorTaken(owner.owner, Assets.findItem(item.itemId))) {
            return;
        }
        // Saves the selection first, because the resets that follow clear it.
        HomeStore.getInstance().moveItem(HomeScreen.getSelection(owner.owner).z, HomeScreen.getSelection(owner.owner).x, HomeScreen.getSelection(owner.owner).y, HomeScreen.getCursorX(owner.owner), HomeScreen.getCursorY(owner.owner), item.transform);
        // From here the screen leaves the moving state: not waiting, no target slot, no selection,
        // nothing unsaved.
        HomeScreen.setWaiting(owner.owner, false);
        HomeScreen.setTargetSlot(owner.owner, -1);
        HomeScreen.setSelectedIndex(owner.owner, -1);
        HomeScreen.setDirty(owner.owner, false);
        // Stays lifted until the server's reply puts the item down at its new tile.
        HomeScreen.liftItem(item);
        // Only ordinary items count their moves; buildings do not.
        if (HomeScreen.countsMoves(item)) {
            item.stackCount++;
        }
        // New items may be placed again while the home holds fewer than the most it can.
        HomeScreen.setState(owner.owner, HomeScreen.getItemCount(owner.owner) < HomeScreen.getMaxItems() ? 1 : 0);
        // Ends the pick last, once every field above has been reset.
        HomeScreen.endPick(owner.owner);
    }
}
