/*
 * List button for one FarmData.treeInfos entry: paint draws it centred in the cell, and when the
 * list is dirty and this row is selected, update rewrites the tooltips with name and grow time,
 * buy price, sale value and balance.
 */
package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

final class ItemInfoMenuItem extends Button {
    private final int index;

    ItemInfoMenuItem(String text, Action action, int index) {
        super(text, action);
        this.index = index;
    }

    @Override
    public final void paint(Graphics graphics, int x, int y) {
        FarmData.treeInfos[index].draw(graphics, 7, x + ListMenuScreen.cellSize / 2, y + ListMenuScreen.cellSize / 2, 3);
    }

    @Override
    public final void update() {
        // Tree rows come first, so index is compared with the selection unshifted.
        if (ListMenuScreen.dirty && index == ListMenuScreen.selectedIndex) {
            ListMenuScreen.clearTooltips();
            ListMenuScreen.addTooltip(new StringBuffer(String.valueOf(FarmData.treeInfos[index].name)).append("(").append(FarmData.treeInfos[index].growMinutes).append(Strings.levelSuffix).append(")").toString());
            // The buy price is formatted from both entries of prices.
            ListMenuScreen.addTooltip(new StringBuffer(String.valueOf(Strings.buyPriceLabel)).append(Game.formatCoins(FarmData.treeInfos[index].prices[0], FarmData.treeInfos[index].prices[1], false)).toString());
            // Price shown is the seed's sell price (sellPrice) times its yield (yieldCount), e.g. 5 and 3 give 15.
            ListMenuScreen.addTooltip(new StringBuffer(String.valueOf(Strings.priceLabel)).append(Game.formatMoney(FarmData.treeInfos[index].sellPrice * FarmData.treeInfos[index].yieldCount)).append(Strings.coinUnit).toString());
            ListMenuScreen.addTooltip(WorldScreen.getBalanceText());
        }
    }
}
