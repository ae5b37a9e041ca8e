/*
 * Action that sends a buy request for the held animal entry, passing mode 1.
 */
package Nothing;

final class BuyAnimalForGoldAction implements Action {
    private final EntityData item;

    BuyAnimalForGoldAction(EntityData item) {
        this.item = item;
    }

    public final void run() {
        PacketSender.getInstance().sendBuyAnimal(item, 1);
    }
}
