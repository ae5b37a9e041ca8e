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
        // The current x and y are passed back through the setters before showInfo; owner.owner is
        // the home screen.
        HomeScreen.setX(this.owner.owner, HomeScreen.getX(this.owner.owner));
        HomeScreen.setY(this.owner.owner, HomeScreen.getY(this.owner.owner));
        HomeScreen.showInfo(this.owner.owner, this.index, this.name);
    }
}
