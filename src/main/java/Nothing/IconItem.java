package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A button that is drawn as an icon from the shared sprite set.
 */
final class IconItem extends Button
{
    /**
     * The index into the shared sprite set drawn in place of the button's name.
     */
    private final int iconIndex;

    IconItem(String name, Action action, int icon)
    {
        super(name, action);
        iconIndex = icon;
    }

    @Override
    public final void paint(Graphics g, int x, int y)
    {
        // Draws at the given point with sprite mode 0 and anchor 3.
        TabFrame.uiSprites.drawFrame(iconIndex, x, y, 0, 3, g);
    }
}
