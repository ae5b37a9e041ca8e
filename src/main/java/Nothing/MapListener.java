package Nothing;

/** Told when the map has entered a region (World.loadRegion); registered with WorldScreen.registerListener. */
public interface MapListener {
    /**
     * Called with the region number once the map has loaded that region.
     */
    void regionEntered(int region);
}
