/*
 * Buy action for a GridScreen: when the cell at the screen's current mode is 0 it only shows a
 * message; otherwise it runs the screen's left command first and then reports that mode to the
 * server for WorldScreen.regionId.
 */
package Nothing;

import Nothing.main.Game;

final class BuyGridCellAction implements Action {
    private GridScreen screen;

    BuyGridCellAction(GridScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        GridScreen shop = this.screen;

        if (shop.cells[shop.mode] == 0) {
            Game.showMessage(Strings.noItemMessage);
        } else {
            shop.leftCommand.action.run();
            final CitySender serverSender = CitySender.getInstance();
            serverSender.sendActionTo(WorldScreen.regionId, shop.mode);

        }
    }
}
