/*
 * Replaces the game canvas with a native form: a 50-character text field limited to phone-number
 * input, a hint line, and OK and Back commands. TextInputListener handles both commands.
 */
package Nothing;

import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class NameInputTask
        implements Action
{

    NameInputTask()
    {
    }

    public final void run()
    {
        Form form = new Form(Strings.inputTitle);
        TextField textfield = new TextField(Strings.inputLabel, "", 50,
                TextField.PHONENUMBER);
        form.append(textfield);
        form.append(Strings.inputHint);
        // This command object is given to the listener, which tells OK from Back by identity.
        Command command = new Command(Strings.okLabel, Command.OK, 1);
        form.addCommand(command);
        form.addCommand(new Command(Strings.backLabel, Command.BACK, 1));
        form.setCommandListener(new TextInputListener(command, textfield));
        Display.getDisplay(GameMidlet.instance).setCurrent(form);
    }
}
