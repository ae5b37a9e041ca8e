/*
 * Holds a sprite's image, frames, parts, flags and raw bytes.
 */
package Nothing;

import javax.microedition.lcdui.Image;

public final class SpriteData {

    public Image image;
    public SpriteFrame[] frames;
    public short flags;
    public SpritePart[] parts;
    public byte[] data;
}
