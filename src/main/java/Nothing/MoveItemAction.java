package Nothing;

/**
 * HomeScreen's move key for a placed item: selects its definition and cursor, then replaces the
 * soft keys with a confirm.
 */
final class MoveItemAction implements Action {
    final HomeScreen owner;
    private final int index;
    private final MapItem slot;

    MoveItemAction(HomeScreen owner, int index, MapItem slot) {
        this.owner = owner;
        this.index = index;
        this.slot = slot;
    }

    /**
     * Selects the definition whose itemId equals the slot's item id, then arms confirm to buy it.
     */
    public final void run() {
        HomeScreen.setTargetSlot(owner, index);
        for (int i = 0; i < Assets.itemDefs.size(); i++) {
            if (((HomeItemDef) Assets.itemDefs.elementAt(i)).itemId == slot.itemId) {
                // Stops at the first match; if none matches the selection is left as before.
                HomeScreen.setSelectedIndex(owner, i);
                break;
            }
        }
        // Left and right keys are removed, so only confirm remains while moving.
        owner.leftCommand = null;
        owner.rightCommand = null;
        HomeScreen.setSelectedItem(owner, slot);
        // The selection point holds the cursor position, with the item id as its third value.
        HomeScreen.setSelection(owner, new Point(HomeScreen.getCursorX(owner), HomeScreen.getCursorY(owner), slot.itemId));
        // ConfirmMoveAction reaches the HomeScreen back through this action.
        owner.centerCommand = new Button(Strings.confirmLabel, new ConfirmMoveAction(this, slot));
    }
}
