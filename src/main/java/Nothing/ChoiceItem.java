package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * A cell of the server's choice list (WorldScreen.showItemChoices for types other than the shop):
 * choice {@code index} shows the icon of item {@code itemIds[index]}, and while it is the
 * selected cell its tooltip gives the choice's text {@code labels[index]} and the item's name.
 */
final class ChoiceItem extends Button {

    private final short[] itemIds;

    private final int index;

    private final String[] labels;

    ChoiceItem(String label, Action action, short[] itemIds, int index, String[] labels) {
        super(label, action);
        this.itemIds = itemIds;
        this.index = index;
        this.labels = labels;
    }

    /**
     * Returns null when itemIds is missing or has no entry at this index, so paint falls back to
     * the number and update skips the name.
     */
    private ItemDef item() {
        if (itemIds == null || index >= itemIds.length) {
            return null;
        }
        return Assets.getItem(itemIds[index]);
    }

    public final void paint(Graphics g, int x, int y) {
        ItemDef def = item();
        // The icon or number is centred in a square cell of ListMenuScreen.cellSize.
        int cx = x + ListMenuScreen.cellSize / 2;
        int cy = y + ListMenuScreen.cellSize / 2;
        if (def != null) {
            def.draw(g, cx, cy, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            // No item behind the choice: its number stands in for the icon.
            Game.font.drawString(g, String.valueOf(index + 1), cx, cy - Game.font.getHeight() / 2, 2);
        }
    }

    public final void update() {
        // Only the selected cell rebuilds the tooltips, and only on a frame when the list is
        // marked dirty.
        if (ListMenuScreen.dirty && index == ListMenuScreen.selectedIndex) {
            ListMenuScreen.clearTooltips();
            // labels may be shorter than itemIds; a missing label leaves only the item name.
            if (labels != null && index < labels.length) {
                ListMenuScreen.addTooltip(labels[index]);
            }
            ItemDef def = item();
            if (def != null) {
                ListMenuScreen.addTooltip(def.name);
            }
        }
    }
}
