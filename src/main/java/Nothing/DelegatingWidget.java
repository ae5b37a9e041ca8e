/*
 * A Button whose label and action stay in Button, while painting is handed entirely to a FarmTool
 * at the given position.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class DelegatingWidget extends Button {
    private final FarmTool renderer;

    DelegatingWidget(String label, Action action, FarmTool renderer) {
        super(label, action);
        this.renderer = renderer;
    }

    public final void paint(Graphics g, int x, int y) {
        this.renderer.draw(g, x, y);
    }
}
