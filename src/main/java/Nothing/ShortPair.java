package Nothing;

/**
 * Mutable pair of two short fields with no behaviour.
 */
public final class ShortPair {
    public short first;
    public short second;
}
