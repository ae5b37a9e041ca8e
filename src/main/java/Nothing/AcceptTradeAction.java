package Nothing;

/**
 * Answer to a trade offer (88): accepts the offer it belongs to by sending -78 (i player id,
 * b 1, s ordinal) and goes back to the screen under the list.
 */
public final class AcceptTradeAction implements Action {
    TradeOffer offer;

    public final void run() {
        // Without an offer nothing is sent and the current screen stays.
        if (offer == null) {
            return;
        }
        CitySender.getInstance().sendIntByteShort(offer.player.id, 1, offer.ordinal);
        if (ListMenuScreen.parent != null) {
            ListMenuScreen.parent.enter();
        }
    }
}
