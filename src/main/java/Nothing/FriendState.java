package Nothing;

/**
 * What the local player is doing on a farm that is not his own: whether he helped (picked a crop or
 * collected a product there), the walker selection index, and the delay before help is sent (while
 * it is positive, help is queued in FarmWorld and sent when leaving).
 */
public final class FriendState {
    /**
     * All fields are static, so one state is shared rather than kept per visited farm.
     */
    public static boolean helping;
    public static boolean refreshed;
    /**
     * Starts at -1, which is outside any list index.
     */
    public static int selectedIndex = -1;
    public static int delay;
}
