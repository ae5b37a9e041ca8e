package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A cell of the items tab: the item's icon, and when selected, tooltips with its name and level.
 * Its action uses, wears or takes off the item (ConfirmItemAction).
 */
public class InventoryItem extends Button {
    protected final ItemDef def;
    protected final ItemRecord rec;
    protected final int index;
    protected final int mode;

    public InventoryItem(String label, Action action, ItemDef def, ItemRecord rec, int index, int mode) {
        super(label, action);
        this.def = def;
        this.rec = rec;
        this.index = index;
        this.mode = mode;
    }

    /** Draws def's first frame with its feet at the cell's lower middle. */
    static void drawIcon(Graphics g, ItemDef def, int x, int y) {
        if (def != null) {
            // Feet go at the cell's bottom middle: with cellSize 32 that is (x + 16, y + 30).
            def.draw(g, x + ListMenuScreen.cellSize / 2, y + ListMenuScreen.cellSize - 2,
                    Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    public void paint(Graphics g, int x, int y) {
        drawIcon(g, def, x, y);
    }

    public void update() {
        // Tooltips are rebuilt only when the list is marked dirty and this cell is the selected
        // one, not on every frame.
        if (ListMenuScreen.dirty && index == ListMenuScreen.selectedIndex) {
            ListMenuScreen.clearTooltips();
            // With no def, an empty line still keeps the tooltip's place.
            ListMenuScreen.addTooltip(def != null ? def.name : "");
            // No level line is added for a missing record or for level 0.
            if (rec != null && rec.level > 0) {
                ListMenuScreen.addTooltip(Strings.levelLabel + rec.level);
            }
        }
    }
}
