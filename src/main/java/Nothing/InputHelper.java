package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

/**
 * Key walking on the farm (FarmWorld.handleInput calls it each frame): keys 2/4/6/8 move the
 * local player's destination one tile up, left, right or down when that cell is free; 4 and 6
 * also turn the player that way even when the cell is blocked, since the farm acts on the cell
 * the player faces; plot cells are walked on. Nothing is sent to the server; nothing moves while the canvas menu is open.
 */
final class InputHelper {

    private InputHelper() {
    }

    static void process() {
        PlayerAvatar me = GameMidlet.player;
        if (me == null || Game.menu.visible) {
            return;
        }
        int dx = 0;
        int dy = 0;
        // One direction per frame, checked in the order 4, 6, 2, 8, so left wins when keys are
        // pressed together.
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
            // Facing changes before the free check, so a blocked left or right still turns the
            // player. Moving right sets facing 0.
            me.setFacing(dx < 0 ? Entity.LEFT : 0);
        }
        // Steps from the current destination, not the player's position, so repeated presses
        // lengthen the path.
        if ((World.isFree(me.destX + dx, me.destY + dy) || isPlotCell(me.destX + dx, me.destY + dy))
                && isInside(me.destX + dx, me.destY + dy)) {
            // to the middle of the cell: an action leaves the player on a cell's edge (setActionTarget)
            me.destX = (me.destX + dx) / World.tileSize * World.tileSize + World.tileSize / 2;
            // Only x is snapped to the cell middle; y moves by a whole tile.
            me.destY += dy;
        }
    }

    /**
     * Keeps the player off the map's outer ring of cells: FarmWorld.update probes the cell 23 px
     * ahead and the cell below the player, which must stay on the map.
     */
    private static boolean isInside(int x, int y) {
        int cx = x / World.tileSize;
        int cy = y / World.tileSize;
        // With mapWidth 10, only columns 1 to 8 are allowed.
        return x >= 0 && y >= 0 && cx >= 1 && cy >= 1 && cx < World.mapWidth - 1 && cy < World.mapHeight - 1;
    }

    /**
     * Owned plot cells and the buy-land cell (object layer 51) are walked on: the player stands on
     * a cell to act on the one it faces, and FarmWorld.setActionTarget walks it onto the target.
     */
    private static boolean isPlotCell(int x, int y) {
        // A negative tile is never treated as a plot cell.
        if (World.getTile(x, y) < 0) {
            return false;
        }
        int i = World.cellIndex(x, y);
        // The bounds check keeps an index outside the object layer from throwing.
        return i >= 0 && i < World.objectLayer.length && World.objectLayer[i] == 51;
    }
}
