/*
 * An item drawn from the image of sprite spriteId, with frame geometry taken from the item
 * definition with id defId.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

public final class SpriteItem extends ItemDef {

    public short spriteId;

    /**
     * Only the definition's first frame is drawn from the sprite image, scaled by Config.scale;
     * other frames defer to the definition, and width is not used.
     */
    public final void draw(Graphics g, int x, int y, int width, int flags) {
        ItemDef def = Assets.getItem(this.defId);
        if (this.frame == def.frameIndices[0]) {
            Tile tile = Assets.tiles[def.frameIndices[0]];
            g.drawRegion(Assets.getAsset(this.spriteId).image, tile.srcX * Config.scale, tile.srcY * Config.scale, tile.width * Config.scale, tile.height * Config.scale, 0, x, y, flags);
        } else {
            def.draw(g, x, y, flags);
        }
    }

    public final void paintAt(Graphics g, int frame, int x, int y, int flags) {
        ItemDef def = Assets.getItem(this.defId);
        Tile tile = Assets.tiles[def.frameIndices[frame]];
        // Facing LEFT mirrors the x offset to x minus offset minus width; with offset 3, width 10
        // and scale 1, it is drawn at x-13 rather than x+3.
        Assets.drawSprite(g, this.spriteId, tile.srcX, tile.srcY, tile.width, tile.height, x + def.offsetX[frame] * Config.scale - (flags == Entity.LEFT ? (def.offsetX[frame] * Config.scale << 1) + tile.width * Config.scale : 0), y + def.offsetY[frame] * Config.scale, flags);
    }
}
