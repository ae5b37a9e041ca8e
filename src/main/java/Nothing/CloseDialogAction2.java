package Nothing;

final class CloseDialogAction2 implements Action {
    private Formatter owner;

    CloseDialogAction2(Formatter owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.buildCityOptions();
    }
}
