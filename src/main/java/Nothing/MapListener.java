package Nothing;

/** Told when the map has entered a region (World.loadRegion); registered with Formatter.registerListener. */
public interface MapListener {
    void regionEntered(int region);
}
