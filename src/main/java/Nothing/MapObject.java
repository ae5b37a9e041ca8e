package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A thing placed on the farm map (World.objects, sorted and drawn with the other Entity2s), at
 * map pixels (x, y), drawn bottom-centred: type -2 is the tool marker of the action the player is doing (FarmWorld.cutButton frame
 * FarmWorld.frame), -3 the buy-land marker, -8/-7 the feeding slots, 100 to 799 placed decorations (drawn from Assets by
 * type). Farm plots (FarmPlot) extend it.
 */
public class MapObject extends WorldObject {
    public int type;
    public int width;

    /**
     * x and y are map pixels; paint multiplies them by Config.scale.
     */
    public MapObject(int type, int x, int y, int width) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.width = width;
    }

    /**
     * Placed objects have nothing to step each tick.
     */
    public void update() {
    }

    public void paint(Graphics g) {
        // Map pixels become screen pixels by this factor: with scale 2, x 40 is drawn at 80.
        int s = Config.scale;
        if (type == -2) {
            SpriteSheet c = FarmWorld.cutButton;
            // drawFrameAt takes the top-left corner.
            if (c != null && FarmWorld.frame < c.frameCount)
                c.drawFrameAt(FarmWorld.frame, x * s - c.frameWidth / 2, y * s - c.frameHeight, 0, g);
        } else if (type == -3) {
            if (FarmWorld.buyLandImage != null)
                g.drawImage(FarmWorld.buyLandImage, x * s, y * s, Graphics.BOTTOM | Graphics.HCENTER);
        } else if (type == -7 || type == -8) {
            // Feeding slots: the manger sheet, frame 0 for herd animals (-8), 1 for pen animals (-7).
            SpriteSheet m = FarmWorld.mButton;
            if (m != null)
                m.drawFrameAt(Math.min(type == -8 ? 0 : 1, m.frameCount - 1), x * s - m.frameWidth / 2, y * s - m.frameHeight / 2, 0, g);
        } else {
            // Any other type is a sprite id for Assets, anchored at its bottom centre.
            Assets.drawSprite(g, type, x * s, y * s, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
}
