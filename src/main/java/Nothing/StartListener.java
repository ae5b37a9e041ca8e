package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

/**
 * The right key shown while waiting for a round (after the ready toggle or the owner's start):
 * a seated player takes the ready flag back; the owner, who has asked to start, keeps waiting.
 */
final class StartListener implements Action {
    public final void run() {
        BattleScreen screen = BattleScreen.instance;
        // Ignored with no table screen or while a round is on.
        if (screen == null || BattleScreen.inRound) {
            return;
        }
        // The owner is checked first, so only non-owners reach toggleReady.
        if (BattleScreen.isOwner(GameMidlet.player.id)) {
            Game.showMessage(Strings.waitMessage);
            return;
        }
        screen.toggleReady();
    }
}
