package Nothing;

/** "Buy" on a table-shop entry: asks to confirm the purchase (WorldScreen.confirmTableBuy). */
final class BuyEntryAction implements Action {
    private final TableEntry def;

    BuyEntryAction(TableEntry def) {
        this.def = def;
    }

    /**
     * Only opens the confirmation; this action itself sends no request.
     */
    public final void run() {
        WorldScreen.confirmTableBuy(def);
    }
}
