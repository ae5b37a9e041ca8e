package Nothing;

import Nothing.main.Game;

/**
 * Shows a waiting message, then starts connecting.
 */
final class ConnectingTask
        implements Action
{
    ConnectingTask()
    {
    }

    public final void run()
    {
        Game.showWaiting(Strings.buildTitle + "...");
        RequestSender.getInstance().sendAvatar();
    }
}
