package Nothing;

import Nothing.main.Game;

final class QuitAction implements Action {
    public final void run() {
        Game.dismissMenu();
        final TableSender packets = TableSender.getInstance();
        packets.sendQuit();
    }
}
