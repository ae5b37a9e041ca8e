package Nothing;

final class ValueAction implements Action {
    private final int value;

    ValueAction(int value) {
        this.value = value;
    }

    public final void run() {
        // Buys for the current owner, passing the stored value.
        PacketSender.getInstance().sendHarvest(FarmWorld.ownerId, this.value);
    }
}
