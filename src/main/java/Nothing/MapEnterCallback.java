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
        HomeScreen.setX(this.owner.owner, HomeScreen.getX(this.owner.owner));
        HomeScreen.setY(this.owner.owner, HomeScreen.getY(this.owner.owner));
        HomeScreen.showInfo(this.owner.owner, this.index, this.name);
    }
}
