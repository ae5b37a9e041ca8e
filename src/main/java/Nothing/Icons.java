package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Small signs drawn at the tables: the title icon before a player's nick (Icons.draw) and the
 * blinking arrow over a card being moved in the hand (Icons.marker). They are drawn with plain
 * shapes, so they need no image.
 */
public final class Icons {
    /** The arrow marker: frame 0 points down; transform 3 (Sprite.TRANS_ROT180) points it up. */
    public static final Icons marker = new Icons();

    private static final int[] COLORS = { 0xFFD020, 0xC0C0C0, 0xD08030, 0x40C0FF, 0xFF60A0 };

    /**
     * Draws the arrow of the given frame with its top-left corner at (x, y); transform 3 turns it
     * upside down. Frame sizes grow with Config.scale.
     */
    public void draw(int frame, int x, int y, int transform, Graphics g) {
        // The arrow is 8 units wide and high, so at scale 2 it is 16 px.
        int s = 8 * Config.scale;
        // A negative frame takes the first colour, and frames past the table wrap round: frame 6
        // gets colour 1.
        g.setColor(COLORS[(frame < 0 ? 0 : frame) % COLORS.length]);
        if (transform == Sprite.TRANS_ROT180) {
            g.fillTriangle(x, y + s, x + s, y + s, x + s / 2, y);
        } else {
            g.fillTriangle(x, y, x + s, y, x + s / 2, y + s);
        }
    }

    /**
     * Draws title icon number icon (a coloured star: 0 gold, 1 silver, 2 bronze, ...) with the
     * anchor's left/top rule of Graphics (0 = top-left, otherwise centred).
     */
    public static void draw(Graphics g, int icon, int x, int y, int anchor) {
        int r = 5 * Config.scale;
        // Anchor 0 gives the top-left corner, so shift to the centre the triangles are built
        // around. At scale 1 the star is 10 px across.
        if (anchor == 0) {
            x += r;
            y += r;
        }
        g.setColor(COLORS[(icon < 0 ? 0 : icon) % COLORS.length]);
        // One triangle pointing up and one pointing down overlap into a six-pointed star.
        g.fillTriangle(x, y - r, x - r, y + r / 2, x + r, y + r / 2);
        g.fillTriangle(x, y + r, x - r, y - r / 2, x + r, y - r / 2);
    }
}
