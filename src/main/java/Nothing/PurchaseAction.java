package Nothing;

final class PurchaseAction implements Action {
    private MoveItemAction owner;
    private final MapItem slot;

    PurchaseAction(MoveItemAction owner, MapItem slot) {
        this.owner = owner;
        this.slot = slot;
    }

    public final void run() {
        // Returns early, doing nothing, when canAfford is true.
        if (GameManager.canAfford(owner.owner, Assets.findItem(slot.itemId))) {
            return;
        }
        // Saves the selection first, because the resets that follow clear it.
        HomeStore.getInstance().moveItem(GameManager.getSelection(owner.owner).z, GameManager.getSelection(owner.owner).x, GameManager.getSelection(owner.owner).y, GameManager.getCursorX(owner.owner), GameManager.getCursorY(owner.owner), slot.transform);
        GameManager.setWaiting(owner.owner, false);
        GameManager.setTargetSlot(owner.owner, -1);
        GameManager.setSelectedIndex(owner.owner, -1);
        GameManager.setDirty(owner.owner, false);
        GameManager.consumeItem(slot);
        // Only stackable slots have their count raised, after the item is consumed.
        if (GameManager.isStackable(slot)) {
            slot.stackCount++;
        }
        // Switches to the queued next state before the turn is finished.
        GameManager.setState(owner.owner, GameManager.getRound(owner.owner) < GameManager.getMaxRounds() ? 1 : 0);
        GameManager.finishTurn(owner.owner);
    }
}
