package Nothing;

final class QueuedHarvestAction implements Action {
    /**
     * Index of the friend's plot, sent exactly as it was given.
     */
    private final int plotIndex;

    QueuedHarvestAction(int plotIndex) {
        this.plotIndex = plotIndex;
    }

    public final void run() {
        // A visitor's pick of a friend's plot, queued by harvestPlot: sends the harvest (66).
        PacketSender.getInstance().sendHarvest(FarmWorld.ownerId, this.plotIndex);
    }
}
