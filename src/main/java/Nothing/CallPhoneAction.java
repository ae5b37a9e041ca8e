package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

/**
 * Dials the owner's hotline. If no hotline is set, a request is sent to the
 * server instead.
 */
final class CallPhoneAction implements Action
{
    private LoginScreen owner;

    CallPhoneAction(LoginScreen owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // An empty hotline means none is set, and the request below is sent instead of dialling.
        if (!owner.hotline.equals(""))
        {
            GameMidlet.openUrl(new StringBuffer("tel:").append(owner.hotline).toString());
        }
        else
        {
            if (!NetworkConnection.getInstance().connected)
            {
                Game.showMessage(Strings.loginRequired);
                Game.hideWaiting();
            }
            else
            {
                Game.resetScreen();
            }
            // Sent whether or not the connection flag is set; the null payload carries no text.
            RequestSender.getInstance().send((byte) 5, null);
        }
    }
}
