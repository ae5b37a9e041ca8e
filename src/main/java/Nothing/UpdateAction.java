package Nothing;

final class UpdateAction implements Action {
    private ItemListScreen owner;
  UpdateAction(ItemListScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.loadLevels();
    }
}
