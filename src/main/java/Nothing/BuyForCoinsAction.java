/*
 * Action that sends a buy request for an item type and count with mode 2, then turns quantity mode
 * off.
 */
package Nothing;

final class BuyForCoinsAction implements Action {
    private final int type;
    private final int value;

    BuyForCoinsAction(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public final void run() {
        // The casts keep only the low bits, so a count of 300 goes out as 44.
        PacketSender.getInstance().sendBuy((short) type, (byte) value, 2);
        ListMenuScreen.quantityMode = false;
    }
}
