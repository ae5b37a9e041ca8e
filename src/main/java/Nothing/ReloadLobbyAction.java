/*
 * Action that reloads the lobby screen it was built with.
 */
package Nothing;

final class ReloadLobbyAction implements Action {
    private LobbyScreen screen;
    
    ReloadLobbyAction(LobbyScreen screen) {
        this.screen = screen;
    }
    public final void run() {
        this.screen.reload();
    }
}
