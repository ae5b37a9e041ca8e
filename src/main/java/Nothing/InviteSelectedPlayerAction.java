/*
 * Sends an invite naming WorldScreen.selectedPlayer through TableSender, then shows
 * Strings.shopLabel.
 */
package Nothing;

import Nothing.main.Game;

final class InviteSelectedPlayerAction implements Action {
   public final void run() {
      TableSender.getInstance().sendInviteByName(WorldScreen.selectedPlayer.name);
      Game.showMessage(Strings.shopLabel);
   }
}
