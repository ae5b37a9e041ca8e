/*
 * Uses an item on a plot only while its count is above zero; at zero or less it shows the
 * unavailable prefix followed by the item's name.
 */
package Nothing;

import Nothing.main.Game;

final class UseOnPlotAction implements Action {
    private FarmWorld controller;
    private final TableEntry item;

    UseOnPlotAction(FarmWorld controller, TableEntry item) {
        this.controller = controller;
        this.item = item;
    }

    public final void run() {
        if (this.item.count > 0) {
            this.controller.useItemOnPlot(this.item);
            return;
        }
        Game.showMessage(new StringBuffer().append(Strings.itemUnavailablePrefix).append(this.item.name).toString());
    }
}
