/*
 * Tool list cell that draws the FarmTool found for its entry's itemId, centred in the cell. When
 * the list is dirty it shows the tool's label and the quantity still available.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * Tool cell; its entry is taken from FarmWorld.tools at construction.
 */
final class ToolSlotButton extends Button {
    private TableEntry slot;
    private final int index;

    ToolSlotButton(String s, Action action, int index) {
        super(s, action);
        this.index = index;
        // Captured once at construction; index must be within FarmWorld.tools.
        slot = (TableEntry) FarmWorld.tools.elementAt(index);
    }

    public final void paint(Graphics graphics, int x, int y) {
        FarmWorld.findItemDef((int) slot.itemId).draw(graphics, x + ListMenuScreen.cellSize / 2, y + ListMenuScreen.cellSize / 2);
    }

    public final void update() {
        // Tool buttons follow the seed list in the selection index
        if (ListMenuScreen.dirty && index == ListMenuScreen.selectedIndex - FarmWorld.getSeeds().size()) {
            ListMenuScreen.clearTooltips();
            FarmTool frame = FarmWorld.findItemDef((int) slot.itemId);
            Object unused = null;
            ListMenuScreen.addTooltip(frame.label);
            FarmTool frame2 = FarmWorld.findItemDef((int) slot.itemId);
            // Available means count minus the pending uses: targetClass 4 subtracts pendingOut[1],
            // targetClass 1 subtracts pendingOut[0], and other classes subtract nothing. A count
            // of 5 with 2 pending shows 3.
            int flags = slot.count;
            if (frame2.targetClass == 4) {
                flags -= FarmWorld.pendingOut[1].size();
            } else if (frame2.targetClass == 1) {
                flags -= FarmWorld.pendingOut[0].size();
            }
            ListMenuScreen.addTooltip(new StringBuffer(String.valueOf(Strings.quantityLabel)).append(flags).toString());
        }
    }
}
