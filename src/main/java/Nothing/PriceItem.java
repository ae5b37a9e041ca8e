package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A cell of an NPC shop: the item's icon, and when selected, its name and price in either
 * currency. Its action buys or exchanges it (ItemUseAction).
 */
public class PriceItem extends Button {
    private final ItemDef def;
    private final int index;
    private final int count;

    public PriceItem(String label, Action action, ItemDef def, short[] ids, int index, int count) {
        super(label, action);
        this.def = def;
        this.index = index;
        this.count = count;
    }

    public void paint(Graphics g, int x, int y) {
        InventoryItem.drawIcon(g, def, x, y);
    }

    public void update() {
        // Only the selected cell writes the tooltips, and only while the list is marked dirty.
        if (ListMenuScreen.dirty && index == ListMenuScreen.selectedIndex && def != null) {
            ListMenuScreen.clearTooltips();
            // A count above 1 is appended to the name, so 3 of an item shows "name x3".
            ListMenuScreen.addTooltip(count > 1 ? def.name + " x" + count : def.name);
            ListMenuScreen.addTooltip(Strings.priceLabel
                    + Nothing.main.Game.formatCoins(def.prices[0], def.prices[1], true));
        }
    }
}
