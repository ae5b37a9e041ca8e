package Nothing;

final class BuyFarmItemAction implements Action {
    private FarmWorld owner;
    private final ImageFrame menu;

    BuyFarmItemAction(FarmWorld owner, ImageFrame menu) {
        this.owner = owner;
        this.menu = menu;
    }

    public final void run() {
        // Passes the menu's current frameX and a fixed 4 on to the seed options.
        FarmWorld.showPurchase(owner, menu.frameX, 4);
    }
}
