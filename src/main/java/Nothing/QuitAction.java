package Nothing;

import Nothing.main.Game;

final class QuitAction implements Action {
    public final void run() {
        Game.dismissMenu();
        final OutboundPackets packets = OutboundPackets.getInstance();
        packets.sendPing();
    }
}
