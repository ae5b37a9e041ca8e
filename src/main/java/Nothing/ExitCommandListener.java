/*
 * Command listener that ends the MIDlet through notifyDestroyed only when the command's label
 * equals "OK"; any other command does nothing.
 */
package Nothing;

import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ExitCommandListener implements CommandListener {

	public final void commandAction(Command command, Displayable displayable) {
		if (command.getLabel().equals("OK"))
			GameMidlet.midlet.notifyDestroyed();
		
	}
}
