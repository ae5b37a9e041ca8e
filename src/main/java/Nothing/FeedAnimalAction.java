package Nothing;

final class FeedAnimalAction implements Action {
    private FarmWorld controller;
    private final TableEntry item;
    private final EntityData option;

    FeedAnimalAction(FarmWorld controller, TableEntry item, EntityData option) {
        this.controller = controller;
        this.item = item;
        this.option = option;
    }

    public final void run() {
        if (World.selectedObject != null) {
            // Passes 0 when the option's flags equal 1, and 1 for every other value.
            FarmWorld.throwFeed(this.item, this.option.animalClass == 1 ? 0 : 1);
        }
    }
}
