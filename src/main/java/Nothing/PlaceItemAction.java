/*
 * Adds a map item for the target at the home screen's current tile, which it turns into pixels by
 * 24 (tile 2,3 gives 48,72), then marks the named request as started.
 */
package Nothing;

final class PlaceItemAction implements Action {

    private HomeScreen owner;
    private final HomeItemDef target;
    private final String name;

    PlaceItemAction(HomeScreen owner, HomeItemDef target, String name) {
        this.owner = owner;
        this.target = target;
        this.name = name;
    }

    public final void run() {
        MapItem mapItem = new MapItem(1, HomeScreen.getX(this.owner) * 24, HomeScreen.getY(this.owner) * 24, 1, this.target.itemId);
        HomeStore.getInstance().add(mapItem);
        HomeScreen.startRequest(this.owner, name);
    }
}
