/*
 * Accepts a pending friend request from the given player, then shows a notice naming that player.
 */
package Nothing;

import Nothing.main.Game;

final class AcceptFriendAction implements Action
{
    private final PlayerAvatar player;

    AcceptFriendAction(PlayerAvatar p)
    {
        player = p;
    }

    public final void run()
    {
        // The top view is taken off before the answer is sent and pushed back afterwards, so the
        // same screen is on top when the notice appears.
        BaseScreen e = ViewStack.getInstance().remove(ViewStack.getInstance().top);
        if (Task.current != null)
        {
            Task.cancel();
            Task.clear();
        }
        final CitySender instance = CitySender.getInstance();
        final int id = ((Entity) player).id;
        instance.sendFriendAnswer(id, true);
        ViewStack.getInstance().push(e);
        Game.showMessage((new StringBuffer()).append(Strings.toggleNoticeStart).append(Strings.toggleNoticeMiddle).append(((Entity) player).name).append(".").toString());
    }
}
