package Nothing;

final class MoveItemAction implements Action {
    final GameManager owner;
    private final int index;
    private final MapItem slot;

    MoveItemAction(GameManager owner, int index, MapItem slot) {
        this.owner = owner;
        this.index = index;
        this.slot = slot;
    }

    /**
     * Selects the definition whose minHp equals the slot's item id, then arms confirm to buy it.
     */
    public final void run() {
        GameManager.setTargetSlot(owner, index);
        for (int i = 0; i < Assets.itemDefs.size(); i++) {
            if (((ItemData2) Assets.itemDefs.elementAt(i)).minHp == slot.itemId) {
                // Stops at the first match; if none matches the selection is left as before.
                GameManager.setSelectedIndex(owner, i);
                break;
            }
        }
        owner.leftCommand = null;
        owner.rightCommand = null;
        GameManager.setSelectedItem(owner, slot);
        GameManager.setCursor(owner, new Point(GameManager.getCursorX(owner), GameManager.getCursorY(owner), slot.itemId));
        // PurchaseAction reaches the GameManager back through this action.
        owner.centerCommand = new Button(Strings.confirmLabel, new PurchaseAction(this, slot));
    }
}
