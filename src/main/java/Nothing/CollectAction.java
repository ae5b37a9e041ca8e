package Nothing;

/**
 * Centre key at a feeding slot on the farm: collects the products the animals of that slot have
 * waiting (FarmWorld.collectProducts, request 74 per animal; reply 74 adds them to the stock).
 */
final class CollectAction implements Action {
    private final FarmWorld owner;
    private final int flag;
    private final int x;
    private final int y;

    CollectAction(FarmWorld owner, int flag, int x, int y) {
        this.owner = owner;
        this.flag = flag;
        this.x = x;
        this.y = y;
    }

    public final void run() {
        // flag, x and y are passed on as given; collectAt decides which slot's products are
        // collected.
        owner.collectAt(flag, x, y);
    }
}
