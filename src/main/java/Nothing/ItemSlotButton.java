/*
 * List cell for one seed entry. It paints the seed's tree art centred in the cell. When the list
 * is dirty and this cell is selected, it replaces the tooltips with the seed's name and quantity.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class ItemSlotButton extends Button {
    private TableEntry seed;
    private final int index;

    ItemSlotButton(String s, Action action, int index) {
        super(s, action);
        this.index = index;
        // The entry is captured once, so later changes to the seed list are not seen; index must
        // be below the list's size or elementAt throws.
        seed = (TableEntry) FarmWorld.getSeeds().elementAt(index);
    }

    public final void paint(Graphics graphics, int x, int y) {
        FarmData.findTreeInfo(seed.itemId).draw(graphics, 7, x + ListMenuScreen.cellSize / 2, y + ListMenuScreen.cellSize / 2, 3);
    }

    public final void update() {
        if (ListMenuScreen.dirty && index == ListMenuScreen.selectedIndex) {
            ListMenuScreen.clearTooltips();
            ListMenuScreen.addTooltip(seed.name);
            ListMenuScreen.addTooltip(new StringBuffer(String.valueOf(Strings.quantityLabel)).append(seed.count).toString());
        }
    }
}
