/*
 * Shop list cell that paints its FarmTool centred in the cell. It rebuilds the tooltips only when
 * the list is dirty and this cell's index is the selected one.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * Shop cell whose tooltip shows the item's label and its price, built from goldPrice and coinPrice.
 */
final class ShopItemButton extends Button {
    private final FarmTool item;
    private final int index;

    ShopItemButton(String s, Action action, FarmTool item, int index) {
        super(s, action);
        this.item = item;
        this.index = index;
    }

    public final void paint(Graphics graphics, int x, int y) {
        // Centring adds half the cell size; with cellSize 40 the tool is drawn at x + 20, y + 20.
        item.draw(graphics, x + ListMenuScreen.cellSize / 2, y + ListMenuScreen.cellSize / 2);
    }

    public final void update() {
        if (ListMenuScreen.dirty && index == ListMenuScreen.selectedIndex) {
            ListMenuScreen.clearTooltips();
            ListMenuScreen.addTooltip(item.label);
            // The third argument to formatCoins is false for this cell.
            ListMenuScreen.addTooltip(new StringBuffer(String.valueOf(Strings.priceLabel)).append(Nothing.main.Game.formatCoins(item.goldPrice, item.coinPrice, false)).toString());
        }
    }
}
