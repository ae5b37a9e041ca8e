package Nothing;

/**
 * menu.id is read when the action runs, not when it is built, so later changes are used.
 */
final class BuyFarmItemAction implements Action {
    private FarmWorld owner;
    private final FarmTool menu;

    BuyFarmItemAction(FarmWorld owner, FarmTool menu) {
        this.owner = owner;
        this.menu = menu;
    }

    public final void run() {
        // Passes the menu's current id and a fixed 4 on to the seed options.
        FarmWorld.showPurchase(owner, menu.id, 4);
    }
}
