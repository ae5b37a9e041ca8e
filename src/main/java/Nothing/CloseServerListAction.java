/*
 * Collapses the server list, sets its selected index and BaseScreen mode to 0, then enters the
 * login screen.
 */
package Nothing;

final class CloseServerListAction implements Action {
    private ServerListScreen owner;

    CloseServerListAction(ServerListScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.expanded = false;
        owner.selectedIndex = 0;
        ((BaseScreen)owner).mode = 0;
        LoginScreen.getInstance().enter();
    }
}
