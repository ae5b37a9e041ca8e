/*
 * Builds the in-game menu in fixed order: leave game, quit, the world screen's own menu button,
 * exit; it is passed to Game.menu.show with 0.
 */
package Nothing;

import Nothing.main.Game;

import java.util.Vector;

final class ShowMainMenuAction implements Action {
	public final void run() {
		final Vector vector = new Vector();
		vector.addElement(new Button(Strings.leaveGame, new LeaveGameAction()));
		vector.addElement(new Button(Strings.quit, new QuitAction()));
		vector.addElement(WorldScreen.getInstance().menuButton);
		vector.addElement(new Button(Strings.exit, new ExitAction()));
		Game.menu.show(vector, 0);
	}
}
