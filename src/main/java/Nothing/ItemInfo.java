package Nothing;

import Nothing.main.Game;

/**
 * The information box of an item definition (a shop entry with no action, ItemUseAction; an
 * entry of the item controls, ShowItemInfoAction): the item's name and, when it is sold, its price
 * in money and in the second currency, shown in the canvas's message dialog.
 */
final class ItemInfo {

    private ItemInfo() {
    }

    static void show(ItemDef item) {
        if (item == null) {
            return;
        }
        StringBuffer text = new StringBuffer(item.name);
        // The price line appears only when at least one price is positive.
        if (item.prices[0] > 0 || item.prices[1] > 0) {
            text.append('\n').append(Strings.priceLabel);
            if (item.prices[0] > 0) {
                text.append(Game.formatMoney(item.prices[0])).append(Strings.currencySuffix);
            }
            if (item.prices[1] > 0) {
                // " - " goes only between two prices, that is, money first and then the second
                // currency.
                if (item.prices[0] > 0) {
                    text.append(" - ");
                }
                text.append(Game.formatMoney(item.prices[1]));
            }
        }
        Game.showMessage(text.toString());
    }
}
