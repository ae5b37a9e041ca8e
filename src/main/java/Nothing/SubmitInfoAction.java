package Nothing;

import Nothing.main.Game;

/**
 * Sends the register request: the lower-cased user and the password of the owning screen.
 */
final class SubmitInfoAction implements Action
{
    private LoginScreen owner;
    
    SubmitInfoAction(LoginScreen owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        Game.resetScreen();
        Game.hideWaiting();
        LoginScreen.showLoginForm(owner);
        
        // send packet
        final PacketBuilder packet = RequestSender.getInstance();
        // The user name is lower-cased, as the login does; the password is sent as typed.
        final String user = owner.userField.getText().toLowerCase();
        final String password = owner.passField.getText();
        // The open and close calls bracket the two writes; the user string must come before the
        // password string.
        packet.open(Protocol.REGISTER);
        packet.writeUTF(user);
        packet.writeUTF(password);
        packet.close();
    }
}
