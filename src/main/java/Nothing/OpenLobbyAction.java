package Nothing;

import Nothing.main.GameMidlet;

final class OpenLobbyAction implements Action {

    public final void run() {
        Nothing.main.Game.closeDialog();
        Connection2.getInstance().joinLobby(((Entity)GameMidlet.player).id);
    }
}
