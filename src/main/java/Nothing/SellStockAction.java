/*
 * Action that shows FarmWorld's item notice for the held entry's itemId.
 */
package Nothing;

final class SellStockAction implements Action {
    private FarmWorld list;
    private final TableEntry slot;

    SellStockAction(FarmWorld list, TableEntry slot) {
        this.list = list;
        this.slot = slot;
    }

    public final void run() {
        FarmWorld.showItemNotice(slot.itemId);
    }
}
