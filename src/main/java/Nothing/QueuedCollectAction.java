package Nothing;

/**
 * Queued collection of a friend's animal product (sent when leaving the farm): request 74.
 */
final class QueuedCollectAction implements Action {
    /**
     * The animal whose product is collected; its id is read only when the action runs.
     */
    private final FarmWalker walker;

    QueuedCollectAction(FarmWalker walker) {
        this.walker = walker;
    }

    public final void run() {
        PacketSender.getInstance().sendCollect(FarmWorld.ownerId, walker.id);
    }
}
