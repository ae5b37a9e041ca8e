/*
 * Draws frames from an image strip whose equally sized frames are stacked top to bottom, so frame
 * n starts at y = n * frameHeight.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet
{
    public Image image;
    public int frameWidth;
    public int frameHeight;
    public int frameCount;

    public SpriteSheet(Image img, int fw, int fh)
    {
        image = img;
        frameWidth = fw;
        frameHeight = fh;
        // E.g. a 96-pixel-tall image with 32-pixel frames gives 3 frames. Rows below the last
        // whole frame are never drawn.
        frameCount = img.getHeight() / fh;
    }

    public static SpriteSheet load(String path, int fw, int fh)
    {
        return new SpriteSheet(ResourcePack.loadImage(path), fw, fh);
    }

    public final void drawFrame(int frame, int x, int y, int flip, int anchor, Graphics g)
    {
        // Frame numbers outside 0 to frameCount - 1 draw nothing.
        if (frame >= 0 && frame < frameCount)
        {
            g.drawRegion(image, 0, frame * frameHeight, frameWidth, frameHeight, flip, x, y, anchor);
        }
    }

    /**
     * Draws without a range check, with the given transform; (x, y) is the top-left corner (anchor
     * 0).
     */
    public final void drawFrameAt(int frame, int x, int y, int transform, Graphics g)
    {
        g.drawRegion(image, 0, frame * frameHeight, frameWidth, frameHeight, transform, x, y, 0);
    }
}
