package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every object placed on the map (players, transports, markers, map items). It holds the
 * one map position (x, y in unscaled map pixels), the kind (0 player, 5 transport, 6 effect,
 * 7 other), the draw priority and the current animation frame.
 */
public class WorldObject {
    /**
     * Defaults to 7, so an object whose kind is never set counts as neither a player (0) nor a
     * transport (5), and enterRegion skips it.
     */
    public byte kind = 7;
    public int x;
    public int y;
    /** Position on the screen, for objects placed by screen coordinates (battle seats, floaters). */
    public int screenX;
    public int screenY;
    /** Map cell the object stands on. */
    public int tileX;
    public int tileY;
    /** Objects with a higher priority are drawn after others at the same depth. */
    public int priority;
    /**
     * WorldScreen resets this to 0 on facing changes and new interactions, so animations restart
     * from their first frame.
     */
    public int frame;

    /** Per-frame step; a plain object does not move. */
    public void update() {
    }

    /** Draws the object in map coordinates; a plain object has no picture of its own. */
    public void paint(Graphics g) {
    }
}
