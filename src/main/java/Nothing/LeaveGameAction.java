package Nothing;

final class LeaveGameAction implements Action {
    public final void run() {
        main.game.closeMenu();
        LevelScreen.reset();
        final OutboundPackets packets = OutboundPackets.getInstance();
        packets.sendRest();
    }
}
