package Nothing;

/**
 * One frame of an animation (SpriteData.frames): the parts it draws, each with its offset from the
 * sprite's position in unscaled pixels.
 */
public final class SpriteFrame {
    /**
     * The three arrays run in parallel: entry i of each describes the same part.
     */
    public short[] offsetsX;
    public short[] offsetsY;
    public byte[] partIds;
}
