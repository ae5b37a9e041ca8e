package Nothing;

import Nothing.main.Game;

/**
 * An entry of the owner's player list (BattleScreen.showNickMenu): removes that player from the
 * table (kick, request 12).
 */
final class KickPlayerAction implements Action {
    private final Player player;

    KickPlayerAction(Player player) {
        this.player = player;
    }

    public final void run() {
        // The menu closes even when no request is sent.
        Game.dismissMenu();
        // An id of -1 sends no kick request.
        if (player.id != -1) {
            TableSender.getInstance().sendKick(player.id);
        }
    }
}
