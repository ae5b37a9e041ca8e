package Nothing;

final class RefreshViewAction2 implements Action
{
    private final PlayerAvatar owner;

    RefreshViewAction2(PlayerAvatar p)
    {
        owner = p;
    }

    public final void run()
    {
        // The top view is taken off while the toggle-off is sent and then pushed back onto the
        // stack.
        BaseScreen e = ViewStack.getInstance().remove(ViewStack.getInstance().top);
        CitySender.getInstance().sendFriendAnswer(((Entity) owner).id, false);
        ViewStack.getInstance().push(e);
    }
}
