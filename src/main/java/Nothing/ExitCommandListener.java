package Nothing;

import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

final class ExitCommandListener implements CommandListener {

	public final void commandAction(Command command, Displayable displayable) {
		// Only a command labelled exactly "OK" ends the MIDlet; any other command does nothing.
		if (command.getLabel().equals("OK"))
			((MIDlet) GameMidlet.midlet).notifyDestroyed();
		
	}
}
