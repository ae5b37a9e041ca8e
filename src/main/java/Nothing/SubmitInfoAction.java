package Nothing;

import Nothing.main.Game;

/**
 * Sends the lower-cased user and password fields of the owning screen to the server.
 */
final class SubmitInfoAction implements Action
{
    private MainScreen owner;
    
    SubmitInfoAction(MainScreen owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        Game.resetScreen();
        Game.hideMessage();
        MainScreen.resetConfirm(owner);
        
        // send packet
        final PacketBuilder packet = Connection2.getInstance();
        // Both fields are lower-cased before sending, so input that differs only in letter case
        // reaches the server as the same credentials.
        final String s = owner.userField.getText().toLowerCase();
        final String s2 = owner.passField.getText().toLowerCase();
        final PacketBuilder p = packet;
        // The open and close calls bracket the two writes; the user string must come before the
        // password string.
        p.open((byte) -30);
        p.writeUTF(s);
        p.writeUTF(s2);
        p.close();
    }
}
