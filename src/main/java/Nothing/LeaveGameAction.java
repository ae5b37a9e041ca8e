package Nothing;

import Nothing.main.Game;

final class LeaveGameAction implements Action {
    public final void run() {
        // The menu and lobby state are cleared before the leave request is sent.
        Game.dismissMenu();
        LobbyScreen.reset();
        final TableSender packets = TableSender.getInstance();
        packets.sendLeave();
    }
}
