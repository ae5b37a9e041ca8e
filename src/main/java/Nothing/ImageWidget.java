/*
 * A Button that paints FarmWorld's coin image centred on the position; anchor 3 is horizontal plus
 * vertical centre.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class ImageWidget extends Button {
    ImageWidget(String label, Action action) {
        super(label, action);
    }

    public final void paint(Graphics g, int x, int y) {
        g.drawImage(FarmWorld.coinImage, x, y, 3);
    }
}
