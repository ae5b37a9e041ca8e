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
        final String s = owner.userField.getText().toLowerCase();
        final String s2 = owner.passField.getText();
        final PacketBuilder p = packet;
        // The open and close calls bracket the two writes; the user string must come before the
        // password string.
        p.open((byte) -30);
        p.writeUTF(s);
        p.writeUTF(s2);
        p.close();
    }
}
