package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A player's pet on the map: the pet item (category -1) drawn beside its owner, following it a
 * little behind. It leaves the map with its owner (World.findPet).
 */
public class Pet extends WorldObject {
    public int ownerId;
    public short itemId;
    private final PlayerAvatar owner;

    public Pet(PlayerAvatar owner, short itemId) {
        this.owner = owner;
        this.ownerId = owner.id;
        this.itemId = itemId;
        kind = 6;
        // Starts 20 px left of the owner, the offset update keeps while the owner faces right.
        x = owner.x - 20;
        y = owner.y;
    }

    /** Keeps 20 px behind the owner, closing a quarter of the gap each step. */
    public void update() {
        int tx = owner.x + (owner.facing == Entity.LEFT ? 20 : -20);
        // Shifting by 2 closes a quarter of the gap, e.g. a gap of 40 moves 10. It rounds toward
        // negative infinity, so a gap of -1..-3 still moves one pixel while +1..+3 moves none.
        x += (tx - x) >> 2;
        y += (owner.y - y) >> 2;
    }

    public void paint(Graphics g) {
        draw(g, x * Config.scale, y * Config.scale, owner.facing);
    }

    /** Draws the pet with its feet at screen point (sx, sy), looking the given way. */
    public void draw(Graphics g, int sx, int sy, int facing) {
        ItemDef def = Assets.getItem(itemId);
        // Without an item definition or frames, a plain ellipse is drawn instead.
        if (def != null && def.frameIndices.length > 0) {
            // Frame 1 is the left-facing one.
            def.draw(g, sx, sy, facing == Entity.LEFT ? 1 : 0, Graphics.BOTTOM | Graphics.HCENTER);
            return;
        }
        int s = Config.scale;
        g.setColor(0xC08040);
        g.fillArc(sx - 5 * s, sy - 8 * s, 10 * s, 8 * s, 0, 360);
    }
}
