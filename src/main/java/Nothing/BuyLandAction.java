package Nothing;

import Nothing.main.Game;

/**
 * "Yes" in the farm's yes/no question (reply 69, the price of the next field): pays for it with
 * request 70 (owner, first unowned plot index) and asks for the farm again (61) to lay out the
 * new plots. Reply 70 sets the money and shows the server's text.
 */
final class BuyLandAction implements Action {
    private final FarmWorld owner;

    BuyLandAction(FarmWorld owner) {
        this.owner = owner;
    }

    public final void run() {
        Game.closeDialog();
        // With n plots owned, the next plot index is n, so 3 plots send index 3.
        PacketSender.getInstance().sendBuyLand(FarmWorld.ownerId, FarmWorld.plots.size());
        PacketSender.getInstance().requestFarm(FarmWorld.ownerId);
    }
}
