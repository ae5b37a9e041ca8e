/*
 * Action that offers a confirm to return to the menu, but only when the held avatar has the local
 * player's id; for anyone else run does nothing.
 */
package Nothing;

import Nothing.main.GameMidlet;

final class OfferReturnAction implements Action {
    private final PlayerAvatar player;

    OfferReturnAction(PlayerAvatar player) {
        this.player = player;
    }

    public final void run() {
        if (player.id == GameMidlet.player.id) {
            Nothing.main.Game.showConfirm(Strings.returnPrompt, new ReturnToMenuAction());
        }
    }
}
