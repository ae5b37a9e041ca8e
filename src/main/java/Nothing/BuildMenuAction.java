/*
 * Builds the main menu's button list: WorldScreen's close button first, then start, server, exit,
 * name, menu and save buttons, each tied to its action. The list is shown in Game.menu with 0 as
 * the second argument.
 */
package Nothing;

import java.util.Vector;

import Nothing.main.Game;

final class BuildMenuAction implements Action {

	public void run() {
		Vector buttons = new Vector();
		buttons.addElement(WorldScreen.getInstance().closeButton);
		buttons.addElement(new Button(Strings.startLabel, new MenuStartTask()));
		buttons.addElement(new Button(Strings.serverLabel, new OpenServerMenuAction()));
		buttons.addElement(new Button(Strings.exitLabel, new ExitTask()));
		buttons.addElement(new Button(Strings.nameLabel, new NameInputTask()));
		buttons.addElement(new Button(Strings.menuLabel, new OpenMenuTask()));
		buttons.addElement(new Button(Strings.saveLabel, new SaveTask()));
		Game.menu.show(buttons, 0);
	}

}
