package Nothing;

/**
 * Runs when a map entry is confirmed; shows the info for the chosen index and name.
 */
final class MapEnterCallback implements Action {

    private MapEnterAction owner;
    private final int index;
    private final String name;

    MapEnterCallback(MapEnterAction owner, int index, String name) {
        this.owner = owner;
        this.index = index;
        this.name = name;
    }

    public final void run() {
        GameManager.setX(this.owner.owner, GameManager.getX(this.owner.owner));
        GameManager.setY(this.owner.owner, GameManager.getY(this.owner.owner));
        GameManager.showInfo(this.owner.owner, this.index, this.name);
    }
}
