package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

/**
 * The farm's right soft key "BUY": at the farm market (region 25) and on one's own farm it opens
 * the farm shop (seeds and animals, tools, stock to sell); on a friend's farm the warehouse view,
 * which answers that only the owner may use it.
 */
final class BuyModeAction implements Action {
    private final FarmWorld owner;

    BuyModeAction(FarmWorld owner) {
        this.owner = owner;
    }

    public final void run() {
        // At region 25 the shop opens on any farm; elsewhere it opens only on the local player's
        // own farm.
        if (Game.currentRegion == 25 || FarmWorld.ownerId == GameMidlet.player.id) owner.showStoreMenu();
        else owner.showWarehouse();
    }
}
