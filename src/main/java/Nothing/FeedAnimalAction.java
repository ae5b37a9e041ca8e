/*
 * With an object selected, throws the feed into one of FarmWorld's throw queues: animal class 1
 * goes to queue 0 and any other class goes to queue 1, not only class 4.
 */
package Nothing;

final class FeedAnimalAction implements Action {
    private FarmWorld controller;
    private final TableEntry feed;
    private final EntityData animalInfo;

    FeedAnimalAction(FarmWorld controller, TableEntry feed, EntityData animalInfo) {
        this.controller = controller;
        this.feed = feed;
        this.animalInfo = animalInfo;
    }

    public final void run() {
        if (World.selectedObject != null) {
            // Herd animals (class 1) use throw queue 0 (FarmWorld.pendingOut), fish (class 4) queue 1.
            FarmWorld.throwFeed(this.feed, this.animalInfo.animalClass == 1 ? 0 : 1);
        }
    }
}
