/*
 * Plain holder for an image together with its raw pixel bytes, dimensions and flags.
 */
package Nothing;

import javax.microedition.lcdui.Image;

public final class ImageData
{
    public Image image;
    public byte[] pixels;
    public short width;
    public short height;
    public short flags;
}
