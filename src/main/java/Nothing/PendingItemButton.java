package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A pending item (not yet collected) in the farm's stock tab: drawn by its tool picture, with its
 * name and count as the tooltip while selected.
 */
final class PendingItemButton extends Button {
    private final FarmTool item;
    private final int index;
    private final TableEntry entry;

    PendingItemButton(String label, Action action, FarmTool item, int index, TableEntry entry) {
        super(label, action);
        this.item = item;
        this.index = index;
        this.entry = entry;
    }

    public final void paint(Graphics g, int x, int y) {
        // Drawn centred in its list cell.
        if (item != null) item.draw(g, x + ListMenuScreen.cellSize / 2, y + ListMenuScreen.cellSize / 2);
    }

    public final void update() {
        // Pending items follow the stock entries in the tab.
        if (ListMenuScreen.dirty && index == ListMenuScreen.selectedIndex - FarmWorld.stock.size()) {
            ListMenuScreen.clearTooltips();
            if (item != null) ListMenuScreen.addTooltip(item.label);
            // The count line is the quantity label followed by the entry's count.
            ListMenuScreen.addTooltip(new StringBuffer(String.valueOf(Strings.quantityLabel)).append(entry.count).toString());
        }
    }
}
