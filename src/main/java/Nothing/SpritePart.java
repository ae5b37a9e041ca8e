package Nothing;

/**
 * One part of an animation's image (SpriteData.parts): its id and its source rectangle in
 * unscaled pixels.
 */
public final class SpritePart {
    public byte id;
    /**
     * The rectangle starts at (srcX, srcY) and spans width by height unscaled pixels.
     */
    public short srcX;
    public short srcY;
    public short width;
    public short height;
}
