/*
 * Stock list cell. It paints tree art or an animal icon, chosen by the entry's itemId. When the
 * list is dirty and this cell is selected, it lists the name, quantity, total value and a hint as
 * tooltips.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class StockSlotButton extends Button {
    private final TableEntry slot;
    private final int index;

    StockSlotButton(String s, Action action, TableEntry slot, int index) {
        super(s, action);
        this.slot = slot;
        this.index = index;
    }

    public final void paint(Graphics graphics, int x, int y) {
        // Ids below 50 are trees, the rest plants
        if (slot.itemId < 50) {
            // Trees are drawn with frame argument 7, centred in the cell.
            FarmData.findTreeInfo(slot.itemId).draw(graphics, 7, x + ListMenuScreen.cellSize / 2, y + ListMenuScreen.cellSize / 2, 3);
            return;
        }
        // Ids from 50 upward take their icon from FarmData.findAnimal.
        Assets.drawImage(graphics, FarmData.findAnimal(slot.itemId).icon, x + ListMenuScreen.cellSize / 2, y + ListMenuScreen.cellSize / 2, 3);
    }

    public final void update() {
        // The tooltips are rebuilt only while the list is dirty, and only by the selected cell.
        if (ListMenuScreen.dirty && index == ListMenuScreen.selectedIndex) {
            ListMenuScreen.clearTooltips();
            ListMenuScreen.addTooltip(slot.name);
            ListMenuScreen.addTooltip(new StringBuffer(String.valueOf(Strings.quantityLabel)).append(slot.count).toString());
            // The total is the unit price times the count before formatting; a price of 30 and a
            // count of 4 give 120. The product is an int, so very large values wrap.
            ListMenuScreen.addTooltip(new StringBuffer(String.valueOf(Strings.totalLabel)).append(Nothing.main.Game.formatMoney(slot.prices[0] * slot.count)).append(Strings.currencySuffix).toString());
            ListMenuScreen.addTooltip(WorldScreen.getHint());
        }
    }
}
