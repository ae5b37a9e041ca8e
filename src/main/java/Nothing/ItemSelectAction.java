package Nothing;

final class ItemSelectAction implements Action {
    private FarmWorld owner;
    private final EntityData item;

    ItemSelectAction(FarmWorld owner, EntityData item) {
        this.owner = owner;
        this.item = item;
    }

    public final void run() {
        // Opens the purchase dialog of the animal this action was built with.
        FarmWorld.showAnimalPurchase(item);
    }
}
