package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

/**
 * Key walking on the farm (FarmWorld.handleInput calls it each frame): keys 2/4/6/8 move the
 * local player's destination one tile up, left, right or down when that cell is free; 4 and 6
 * also turn the player that way even when the cell is blocked, since the farm acts on the cell
 * the player faces. Nothing is sent to the server; nothing moves while the canvas menu is open.
 */
final class InputHelper {

    private InputHelper() {
    }

    static void process() {
        Player2 me = GameMidlet.player;
        if (me == null || Game.menu.visible) {
            return;
        }
        int dx = 0;
        int dy = 0;
        if (Game.isKeyPressed(4)) {
            dx = -World.tileSize;
        } else if (Game.isKeyPressed(6)) {
            dx = World.tileSize;
        } else if (Game.isKeyPressed(2)) {
            dy = -World.tileSize;
        } else if (Game.isKeyPressed(8)) {
            dy = World.tileSize;
        }
        if (dx == 0 && dy == 0) {
            return;
        }
        if (dx != 0) {
            me.setFacing(dx < 0 ? Entity.LEFT : 0);
        }
        if (World.isFree(me.destX + dx, me.destY + dy)) {
            me.destX += dx;
            me.destY += dy;
        }
    }
}
