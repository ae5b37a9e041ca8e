package Nothing;

final class QuitAction implements Action {
    public final void run() {
        main.game.closeMenu();
        final OutboundPackets packets = OutboundPackets.getInstance();
        packets.sendPing();
    }
}
