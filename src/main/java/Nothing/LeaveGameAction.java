package Nothing;

import Nothing.main.Game;

final class LeaveGameAction implements Action {
    public final void run() {
        Game.dismissMenu();
        LobbyScreen.reset();
        final OutboundPackets packets = OutboundPackets.getInstance();
        packets.sendRest();
    }
}
