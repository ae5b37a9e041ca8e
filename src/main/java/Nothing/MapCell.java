package Nothing;

/** A place on CityMapScreen's scrolling map (a city): its grid cell, id, name, icon and bob step. */
public class MapCell {
    /** Grid column and row. */
    public int x;
    public int y;
    /** City id (819 + index in the city file). */
    public int id;
    /**
     * Starts as an empty string rather than null.
     */
    public String name = "";
    /** Bob step 0..8 while not selected. */
    public int animFrame;
    /** Sprite drawn over the selected cell. */
    public short cellIcon;
}
