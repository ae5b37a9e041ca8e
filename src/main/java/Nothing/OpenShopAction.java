/*
 * Action that calls Game.reset and then requests the shop for the player's id.
 */
package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

final class OpenShopAction implements Action {

	OpenShopAction() {

	}

	public final void run() {
		Game.reset();
		RequestSender.getInstance().requestShop(GameMidlet.player.id);
	}
}
