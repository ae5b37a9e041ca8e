package Nothing;

final class DeclineFriendAction implements Action
{
    private final PlayerAvatar player;

    DeclineFriendAction(PlayerAvatar p)
    {
        player = p;
    }

    public final void run()
    {
        // The top view is taken off while the decline is sent and then pushed back onto the
        // stack.
        BaseScreen e = ViewStack.getInstance().remove(ViewStack.getInstance().top);
        // Sends false, the decline, for this player's id while the top view is off the stack.
        CitySender.getInstance().sendFriendAnswer(player.id, false);
        ViewStack.getInstance().push(e);
    }
}
