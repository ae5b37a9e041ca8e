package Nothing;

import Nothing.main.GameMidlet;

final class OpenLobbyAction implements Action {

    public final void run() {
        Nothing.main.Game.closeDialog();
        RequestSender.getInstance().joinLobby(GameMidlet.player.id);
    }
}
