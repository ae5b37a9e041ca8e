package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * A labelled command: soft keys, menu entries and grid cells. Subclasses draw themselves in
 * paint and refresh their tooltip in update.
 */
public class Button {
    public String label;
    public Action action;
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * ButtonMenu lists only visible buttons.
     */
    public boolean visible = true;

    public Button(String label, Action action) {
        this.label = label;
        this.action = action;
    }

    /** Called each frame while the button is in a shown list. */
    public void update() {
    }

    /** Draws the label centred on the point. */
    public void paint(Graphics g, int x, int y) {
        if (label != null) {
            // y is the vertical centre, so the text's top sits half a line above it; anchor 2
            // centres on x. A null label draws nothing.
            Game.font.drawString(g, label, x, y - Game.font.getHeight() / 2, 2);
        }
    }
}
