package Nothing;

/**
 * Sends the item with mode 1.
 */
final class SendItemAction2 implements Action {
    private final EntityData item;

    SendItemAction2(EntityData item) {
        this.item = item;
    }

    public final void run() {
        PacketSender.getInstance().sendBuyAnimal(item, 1);
    }
}
