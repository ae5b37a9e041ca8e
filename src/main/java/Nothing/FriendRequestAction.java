package Nothing;

/** "Befriend" in the player popup: sends the selected player a friend request (-21). */
final class FriendRequestAction implements Action {
    public final void run() {
        // selectedPlayer is read when the action runs, not when the popup was built.
        WorldScreen.sendFriendRequest(WorldScreen.selectedPlayer);
    }
}
