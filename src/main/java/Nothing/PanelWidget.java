/*
 * A button whose paint draws its panel's image at the given point, passing anchor 3 to
 * Assets.drawImage.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class PanelWidget extends Button {

    private final Panel panel;

    PanelWidget(String label, Action action, Panel panel) {
        super(label, action);
        this.panel = panel;
    }

    public final void paint(Graphics g, int x, int y) {
        Assets.drawImage(g, this.panel.image, x, y, 3);
    }
}
