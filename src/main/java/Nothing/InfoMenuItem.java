/*
 * List button for one animal entry: paint draws its shop sprite, and when the list is dirty and
 * this row is selected, update rewrites the tooltips with name and grow time, buy price,
 * description and balance.
 */
package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

final class InfoMenuItem extends Button {
    private final EntityData animal;
    private final int index;

    InfoMenuItem(String text, Action action, EntityData animal, int index) {
        super(text, action);
        this.animal = animal;
        this.index = index;
    }

    @Override
    public final void paint(Graphics graphics, int x, int y) {
        // Draws the sprite indexed by shopPicture centred in the list cell; anchor 3 centres
        // horizontally and vertically.
        Assets.drawSprite(graphics, animal.shopPicture, x + ListMenuScreen.cellSize / 2, y + ListMenuScreen.cellSize / 2, 3);
    }

    @Override
    public final void update() {
        // Animal rows follow the tree rows, so the selection is offset by the tree count: 4 trees
        // and selection 6 mean animal index 2.
        if (ListMenuScreen.dirty && index == ListMenuScreen.selectedIndex - FarmData.treeInfos.length) {
            ListMenuScreen.clearTooltips();
            ListMenuScreen.addTooltip(new StringBuffer(String.valueOf(animal.displayName)).append("(").append(animal.growMinutes).append(Strings.levelSuffix).append(")").toString());
            ListMenuScreen.addTooltip(new StringBuffer(String.valueOf(Strings.buyPriceLabel)).append(Game.formatCoins(animal.prices[0], animal.prices[1], false)).toString());
            ListMenuScreen.addTooltip(animal.description);
            ListMenuScreen.addTooltip(WorldScreen.getBalanceText());
        }
    }
}
