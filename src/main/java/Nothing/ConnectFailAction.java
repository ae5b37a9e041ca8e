package Nothing;

import Nothing.main.Game;

/**
 * PacketHub.failAction: connecting failed (no answer, refused, or dropped at once), so the
 * waiting notice gives way to the connection-lost message; the login screen stays.
 */
final class ConnectFailAction implements Action {
    public final void run() {
        // The waiting notice is closed so the message takes its place.
        Game.closeDialog();
        Game.showMessage(Strings.connectionLost);
    }
}
