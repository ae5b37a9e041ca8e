package Nothing;

import Nothing.main.Game;

/**
 * Shows a waiting message, then sends the avatar built on BuildMenuScreen.
 */
final class SubmitAvatarTask
        implements Action
{
    SubmitAvatarTask()
    {
    }

    public final void run()
    {
        // The waiting message goes up before the avatar request is sent.
        Game.showWaiting(Strings.buildTitle + "...");
        RequestSender.getInstance().sendAvatar();
    }
}
