package Nothing;

/**
 * One entry of Assets.entries: the animation an item definition plays (ItemDef.typeIndex points
 * here): its first frame, its frame count and the frame it shows now.
 */
public final class SpriteEntry {
    /** First frame of the animation, an index into the definition's frames. */
    public short frameIndex;
    /** Number of frames; 0 or 1 means a still picture. */
    public short size;
    /** Frame shown now, 0..size-1, advanced by Assets.drawSprite. */
    public int animFrame;
}
