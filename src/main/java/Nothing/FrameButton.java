/*
 * Button that paints itself by drawing its FarmTool at (x, y) instead of using Button's own
 * painting.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class FrameButton extends Button
{
    private final FarmTool frame;

    FrameButton(String s, Action listener, FarmTool frame)
    {
        super(s, listener);
        this.frame = frame;
    }

    public final void paint(Graphics g, int x, int y)
    {
        frame.draw(g, x, y);
    }
}
