/*
 * Base for layers kept in Game.overlays; subclasses supply update and render, and remove drops
 * this one from that list.
 */
package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;

public abstract class Overlay {

    public boolean active = false;

    public abstract void update();

    public abstract void render(Graphics g);

    public void remove() {
        Game.overlays.removeElement(this);
    }
}
