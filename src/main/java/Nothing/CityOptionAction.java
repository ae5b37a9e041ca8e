package Nothing;

/** A gift item in the selected player's option list: opens its price dialog (pay in either currency). */
final class CityOptionAction implements Action {
    private final ItemDef def;

    CityOptionAction(ItemDef def) {
        this.def = def;
    }

    public final void run() {
        WorldScreen.showGiftPrices(def.id);
    }
}
