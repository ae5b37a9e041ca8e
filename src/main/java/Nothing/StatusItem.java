package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A button that is drawn as the image of its panel.
 */
final class StatusItem extends Button
{
    /**
     * The panel whose image is drawn in place of the button's name.
     */
    private final Panel status;

    StatusItem(String state, Action action, Panel status)
    {
        super(state, action);
        this.status = status;
    }

    @Override
    public final void paint(Graphics g, int x, int y)
    {
        // Draws with anchor value 3 at the given point.
        Assets.drawImage(g, status.image, x, y, 3);
    }
}
