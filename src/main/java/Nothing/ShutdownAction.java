/*
 * Ends the game by calling Game.shutdown.
 */
package Nothing;

import Nothing.main.Game;

final class ShutdownAction implements Action {

	public void run() {
		Game.shutdown();
	}

}
