package Nothing;

final class PlaceItemAction implements Action {

    private GameManager owner;
    private final ItemData2 target;
    private final String name;

    PlaceItemAction(GameManager owner, ItemData2 target, String name) {
        this.owner = owner;
        this.target = target;
        this.name = name;
    }

    public final void run() {
        // The map item is placed at the owner's tile in pixels, 24 per tile, and uses the target's
        // minimum hp.
        MapItem mapItem = new MapItem(1, GameManager.getX(this.owner) * 24, GameManager.getY(this.owner) * 24, 1, this.target.minHp);
        HomeStore.getInstance().add(mapItem);
        GameManager.activate(this.owner, name);
    }
}
