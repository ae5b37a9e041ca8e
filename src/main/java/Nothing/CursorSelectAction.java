/*
 * Applies a choice on the home screen: when a tile is set (tile X not -1) the target, the player
 * and the camera move there, then the position is stored and state becomes 1 while items are below
 * the maximum, else 0.
 */
package Nothing;

import Nothing.main.GameMidlet;

final class CursorSelectAction implements Action {
    private HomeScreen owner;
    private final int position;

    CursorSelectAction(HomeScreen owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public final void run() {
        if (HomeScreen.getTileX(owner) != -1) {
            HomeScreen.setTargetX(owner, HomeScreen.getTileX(owner));
            HomeScreen.setTargetY(owner, HomeScreen.getTileY(owner));
            // Tile indices become world pixels here; dragTo then wants them scaled by
            // Config.scale.
            GameMidlet.player.x = HomeScreen.getTileX(owner) * World.tileSize;
            GameMidlet.player.y = HomeScreen.getTileY(owner) * World.tileSize;
            Camera.getInstance().dragTo(GameMidlet.player.x * Config.scale, GameMidlet.player.y * Config.scale);
        }
        HomeScreen.setSelectedIndex(owner, position);
        if (HomeScreen.getItemCount(owner) < HomeScreen.getMaxItems()) {
            HomeScreen.setState(owner, 1);
        } else {
            HomeScreen.setState(owner, 0);
        }
    }
}
