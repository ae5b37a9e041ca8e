package Nothing;

/**
 * Runs when an entry of the home's list is confirmed; shows the info for the chosen index and name.
 */
final class ShowEntryAction implements Action {

    private HomeEntryAction owner;
    private final int index;
    private final String name;

    ShowEntryAction(HomeEntryAction owner, int index, String name) {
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
