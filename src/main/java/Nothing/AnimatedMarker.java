package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * A map marker with a text label. The overlay sprite and the label bob up and down
 * as the frame advances.
 */
public final class AnimatedMarker extends WorldObject
{
    private String label;
    /**
     * Animation step, kept in the range 0 to 7 by advanceFrame.
     */
    private byte frame;

    /**
     * Creates a new <code>AnimatedMarker</code> instance.
     *
     * @param name the label of the marker
     * @param posX marker's x-position in tiles
     * @param posY marker's y-position in tiles
     */
    public AnimatedMarker(String name, int posX, int posY)
    {
        this.x = posX;
        this.y = posY;
        label = name;
        // Starts at a random step so markers placed together do not bob in unison.
        frame = (byte) ImageUtil.random(8);
    }

    public final void advanceFrame()
    {
        frame++;
        // Wraps from 8 back to 0, giving an eight-step cycle.
        if (frame >= 8)
        {
            frame = 0;
        }
    }

    /**
     * Renders the marker when it lies inside the visible area.
     *
     * @param g the graphics buffer
     */
    public final void paint(Graphics g)
    {
        // Nothing is drawn while settings flag 1 equals 1.
        if (Settings.getInstance().flags[1] == 1)
            return;

        ButtonMenu.updateState();

        // The marker is drawn only when its pixel position lies within the camera view, which
        // allows an extra 10 pixels below the bottom edge.
        if ((x * World.tileSize) >= Camera.getInstance().scrollX && (x * World.tileSize) <= Camera.getInstance().scrollX
                        + Game.width && (y * World.tileSize) >= Camera.getInstance().scrollY && (y * World.tileSize) <= Camera.getInstance().scrollY
                        + Game.height + 10)
        {
            g.drawImage(World.markerImage, x * World.tileSize, y * World.tileSize, 3);
            if (CityMapScreen.getInstance().cursor != null)
            {
                // frame / 2 runs from 0 to 3, so the overlay moves by up to 3 pixels across one
                // cycle.
                CityMapScreen.getInstance().cursor.drawFrame(0, (x * World.tileSize), y * World.tileSize - 10 + frame / 2, 0, 33, g);
            }
            // The label uses the same frame / 2 offset as the overlay, so the two move together.
            Game.font.drawString(g, label, x * World.tileSize, y * World.tileSize - 32 + frame / 2, 2);
        }
    }
}
