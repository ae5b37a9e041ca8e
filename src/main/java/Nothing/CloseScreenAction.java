package Nothing;

final class CloseScreenAction implements Action {
    private FarmWorld owner;

    CloseScreenAction(FarmWorld owner) {
        this.owner = owner;
    }

    public final void run() {
        FarmWorld.showAnimalMenu(owner);
    }
}
