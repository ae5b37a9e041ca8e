package Nothing;

/**
 * Queued collection of a friend's animal product (sent when leaving the farm): request 74.
 */
final class UseWalkerAction implements Action {
    private final FarmWalker walker;

    UseWalkerAction(FarmWalker walker) {
        this.walker = walker;
    }

    public final void run() {
        PacketSender.getInstance().sendCollect(FarmWorld.ownerId, walker.id);
    }
}
