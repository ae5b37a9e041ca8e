/*
 * Button whose painting is handed to its FarmTool, drawn at the exact x, y given, with no centring
 * in the cell.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class FarmToolButton extends Button {
    private final FarmTool tool;

    FarmToolButton(String s, Action action, FarmTool tool) {
        super(s, action);
        this.tool = tool;
    }

    public final void paint(Graphics graphics, int x, int y) {
        tool.draw(graphics, x, y);
    }
}
