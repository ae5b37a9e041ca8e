/*
 * Sends a buy request for the stored entity data through PacketSender, always with the fixed
 * argument 2.
 */
package Nothing;

final class BuyAnimalForCoinsAction implements Action {
    private final EntityData item;

    BuyAnimalForCoinsAction(EntityData item) {
        this.item = item;
    }

    public final void run() {
        PacketSender.getInstance().sendBuyAnimal(item, 2);
    }
}
