package Nothing;

import Nothing.main.Game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The background behind the game screens (Game.backdrop): the screen covered with the tiled
 * background (BaseScreen.drawTiles) over a dark green felt, drawn once into an image and then
 * copied each frame. The image is made again when the screen size changes or the tile image
 * arrives; BattleScreen makes a new backdrop at every round reset.
 */
public final class Backdrop {

    private Image image;

    private boolean tiled;

    public static Backdrop create() {
        return new Backdrop();
    }

    public final void paint(Graphics g) {
        int w = Game.width;
        int h = Game.height;
        // Before the canvas has a size, nothing is drawn and no image is made.
        if (w <= 0 || h <= 0) {
            return;
        }
        if (image == null || image.getWidth() != w || image.getHeight() != h
                || (!tiled && BaseScreen.tileImage != null)) {
            image = Image.createImage(w, h);
            Graphics ig = image.getGraphics();
            // The felt goes down first, and the tiles are painted over it.
            ig.setColor(0x1E5A28);
            ig.fillRect(0, 0, w, h);
            BaseScreen.drawTiles(ig);
            tiled = BaseScreen.tileImage != null;
        }
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}
