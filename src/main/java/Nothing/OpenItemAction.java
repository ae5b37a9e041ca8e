package Nothing;

final class OpenItemAction implements Action {
    private final EntityData item;

    OpenItemAction(EntityData item) {
        this.item = item;
    }

    public final void run() {
        // Sends the item with a fixed mode of 2.
        PacketSender.getInstance().sendBuyAnimal(item, 2);
    }
}
