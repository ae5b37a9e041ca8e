package Nothing;

final class UpdateAction implements Action {
    private ServerListScreen owner;
  UpdateAction(ServerListScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.loadServerList();
    }
}
