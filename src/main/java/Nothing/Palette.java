package Nothing;

/**
 * Outline colours by map theme (World.themeIndex): the ripple drawn round a fish in the water
 * (Monster). Index 0 is the default light water, 1 dark water, 2 a muddy pond, 3 night.
 */
public final class Palette {
    /**
     * Indexed by World.themeIndex; an index past 3 throws.
     */
    public static final int[] colors = { 0xE0F4FF, 0x82DBF6, 0xC8B48C, 0x5C7CA8 };

    private Palette() {
    }
}
