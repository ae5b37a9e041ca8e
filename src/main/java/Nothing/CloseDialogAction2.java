package Nothing;

final class CloseDialogAction2 implements Action {
    private WorldScreen owner;

    CloseDialogAction2(WorldScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.buildTradeOptions();
    }
}
