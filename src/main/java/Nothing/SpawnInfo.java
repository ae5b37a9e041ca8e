package Nothing;

/**
 * Where the local player should walk after entering a region (a gate or a called-for spot). When
 * active, WorldScreen.enterRegion walks there instead of resending the current position.
 */
public class SpawnInfo {
    public static boolean active;
    public static Point point = new Point();

    /** Asks for a walk to (x, y) on the next region entry. */
    public static void set(int x, int y) {
        // Each call stores a new Point; references to the old one keep their values.
        point = new Point(x, y);
        active = true;
    }
}
