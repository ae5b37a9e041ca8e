package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A gift cell in the selected player's option list: the item's icon and, when selected, its name
 * and price. Its action opens the gift's price dialog (GiftOptionAction).
 */
public class GiftOptionItem extends Button {
    private final ItemDef def;
    private final int index;

    public GiftOptionItem(String label, Action action, ItemDef def, int index) {
        super(label, action);
        this.def = def;
        this.index = index;
    }

    public void paint(Graphics g, int x, int y) {
        // The label is not painted, only the item's icon at (x, y).
        InventoryItem.drawIcon(g, def, x, y);
    }

    public void update() {
        // Only the selected cell rewrites the tooltips, and only while ListMenuScreen.dirty is
        // set. A cell without an item adds none.
        if (ListMenuScreen.dirty && index == ListMenuScreen.selectedIndex && def != null) {
            ListMenuScreen.clearTooltips();
            ListMenuScreen.addTooltip(def.name);
            ListMenuScreen.addTooltip(Strings.priceLabel
                    + Nothing.main.Game.formatCoins(def.prices[0], def.prices[1], true));
        }
    }
}
