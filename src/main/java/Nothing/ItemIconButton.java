package Nothing;

import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

/**
 * Shop cell showing an item icon; its tooltip lists name, price and how much the player owns.
 */
final class ItemIconButton extends Button {
    private final TableEntry slot;
    private final int index;

    ItemIconButton(String s, Action action, TableEntry slot, int index) {
        super(s, action);
        this.slot = slot;
        this.index = index;
    }

    public final void paint(Graphics graphics, int x, int y) {
        // The iconIndex field selects the icon, so it must be a valid index into Assets.icons.
        if (slot.iconIndex < 0 || slot.iconIndex >= Assets.icons.length
                || Assets.get(Assets.icons[slot.iconIndex].sheet) == null) {
            // No icon loaded for it: the cell stays blank; its tooltip still names the entry.
            return;
        }
        Assets.icons[slot.iconIndex].draw(graphics, x + ListMenuScreen.cellSize / 2, y + ListMenuScreen.cellSize / 2, 3);
    }

    public final void update() {
        // Tooltips are rebuilt only when the list changed and this cell is the selected one.
        if (ListMenuScreen.dirty && index == ListMenuScreen.selectedIndex) {
            ListMenuScreen.clearTooltips();
            ListMenuScreen.addTooltip(slot.name);
            ListMenuScreen.addTooltip(new StringBuffer(String.valueOf(Strings.priceLabel)).append(Nothing.main.Game.formatMoney(slot.prices[0])).append(Strings.currencySuffix).toString());
            ListMenuScreen.addTooltip(new StringBuffer(String.valueOf(Strings.ownedLabel)).append(GameMidlet.player.points).toString());
        }
    }
}
