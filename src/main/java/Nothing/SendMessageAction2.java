package Nothing;

import Nothing.main.Game;

/**
 * Sends a request carrying the given message to the server, showing a login notice
 * first when not connected.
 */
final class SendMessageAction2 implements Action
{
    private final String message;

    SendMessageAction2(final String message)
    {
        this.message = message;
    }

    @Override
    public final void run()
    {
        // The request below is sent whether or not the connection flag is set; only the on-screen
        // feedback differs.
        if (!NetworkConnection.getInstance().connected)
        {
            Game.showMessage(Strings.loginRequired);
            Game.hideWaiting();
        }
        else
        {
            Game.resetScreen();
        }
        // send packet
        RequestSender.getInstance().send((byte) 4, message);
    }
}
