package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * Button drawn entirely by its image frame at the given position.
 */
final class PanelButton extends Button {
    private final FarmTool panel;

    PanelButton(String s, Action action, FarmTool panel) {
        super(s, action);
        this.panel = panel;
    }

    public final void paint(Graphics graphics, int x, int y) {
        panel.draw(graphics, x, y);
    }
}
