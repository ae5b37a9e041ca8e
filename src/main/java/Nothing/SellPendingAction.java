package Nothing;

/**
 * A pending item in the stock tab: offers to sell it (FarmWorld.showItemNotice, request 63; reply
 * 63 removes it from the pending list).
 */
final class SellPendingAction implements Action {
    private final FarmWorld owner;
    private final FarmTool item;

    SellPendingAction(FarmWorld owner, FarmTool item) {
        this.owner = owner;
        this.item = item;
    }

    public final void run() {
        // A null item does nothing; only the item's id is passed on.
        if (item != null) FarmWorld.showItemNotice(item.id);
    }
}
