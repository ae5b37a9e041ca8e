package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * An item definition from the asset tables (clothes, pets, gifts, shop goods, transports): its id,
 * category, prices in the two currencies, the shop that sells it, its name and the tiles that draw
 * it (one tile per frame, each with an offset from the anchor point).
 */
public class ItemDef {
    /** Item id; ItemRecord.code holds the same value. */
    public short id;
    /** Category: 10/20/30/50 clothing slots, 40 and others goods, -1 pet. */
    public byte category;
    public byte mode;
    public byte status;
    public String name = "";
    /** Price in currency 1 (money) and currency 2. */
    public int[] prices = new int[2];
    public int shopId = -1;
    /** Look value applied to a player wearing this item (category 50). */
    public short styleValue;
    /** Index of the sprite entry (Assets.entries) that animates this item. */
    public int typeIndex;
    /** Definition this item takes its frames from (SpriteItem). */
    public short defId;
    public int frame;
    /** Tile index (Assets.tiles) per frame, and the frame's offset from the anchor, unscaled. */
    public short[] frameIndices = new short[0];
    public short[] offsetX = new short[0];
    public short[] offsetY = new short[0];

    /** Width of the first frame's tile, scaled; 0 when there is none. */
    public int iconWidth() {
        // Scaled by Config.scale: a 16 px tile at scale 2 gives 32.
        return frameIndices.length == 0 ? 0 : Assets.tiles[frameIndices[0]].width * Config.scale;
    }

    /** Draws the first frame at (x, y) with the given anchor. */
    public void draw(Graphics g, int x, int y, int anchor) {
        draw(g, x, y, 0, anchor);
    }

    /** Draws frame f (0 when out of range) shifted by its offset; nothing when there are no tiles. */
    public void draw(Graphics g, int x, int y, int f, int anchor) {
        if (frameIndices.length == 0) {
            return;
        }
        // An out-of-range frame falls back to frame 0 instead of throwing.
        if (f < 0 || f >= frameIndices.length) {
            f = 0;
        }
        // The offset arrays may be shorter than frameIndices; a missing offset counts as 0.
        int dx = f < offsetX.length ? offsetX[f] * Config.scale : 0;
        int dy = f < offsetY.length ? offsetY[f] * Config.scale : 0;
        Assets.tiles[frameIndices[f]].draw(g, x + dx, y + dy, anchor);
    }
}
