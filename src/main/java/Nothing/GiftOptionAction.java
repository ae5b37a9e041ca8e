package Nothing;

/** A gift item in the selected player's option list: opens its price dialog (pay in either currency). */
final class GiftOptionAction implements Action {
    private final ItemDef def;

    GiftOptionAction(ItemDef def) {
        this.def = def;
    }

    public final void run() {
        // Passes just the item id to the price dialog.
        WorldScreen.showGiftPrices(def.id);
    }
}
