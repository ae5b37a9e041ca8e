/*
 * Action that hides the menu, sets the game picker's mode to 1 and sends an empty request with
 * code -96.
 */
package Nothing;

final class ResumeGameAction2 implements Action {
    public final void run() {
        Nothing.main.Game.menu.visible = false;
        GamePickerScreen.getInstance().mode = 1;
        PacketBuilder packet;
        (packet = RequestSender.getInstance()).open((byte) -96);
        packet.close();
    }
}
