package Nothing;

/** "Follow" in the player popup: asks to follow / befriend the selected player (request -22). */
final class FollowAction implements Action {
    public final void run() {
        // Acts on WorldScreen's current selection; the popup passes nothing itself.
        WorldScreen.followSelected();
    }
}
