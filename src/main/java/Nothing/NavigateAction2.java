package Nothing;

final class NavigateAction2 implements Action {
    private FarmWorld owner;
    private final ImageFrame menu;

    NavigateAction2(FarmWorld owner, ImageFrame menu) {
        this.owner = owner;
        this.menu = menu;
    }

    public final void run() {
        // Passes the menu's current frameX and a fixed 4 on to the seed options.
        FarmWorld.showPurchase(owner, menu.frameX, 4);
    }
}
