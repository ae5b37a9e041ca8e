/*
 * Command that asks its server list screen to load the list again.
 */
package Nothing;

final class ReloadServerListAction implements Action {
    private ServerListScreen owner;
  ReloadServerListAction(ServerListScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.loadServerList();
    }
}
