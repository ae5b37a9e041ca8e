/*
 * Handles the name form's commands: OK with non-empty text sends that text as request type 2, and
 * OK with empty text keeps the form open. Back, or OK with text, returns to the full-screen game
 * canvas.
 */
package Nothing;

import Nothing.main.Game;
import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

final class TextInputListener
        implements CommandListener
{

    TextInputListener(Command command, TextField textField)
    {
        okCommand = command;
        this.textField = textField;
    }

    public final void commandAction(Command command, Displayable disp)
    {
        if (command == okCommand)
        {
            // Returning here leaves the form on screen, so the user can type again.
            if (textField.getString().equals(""))
            {
                return;
            }
            RequestSender.getInstance().send((byte) 2,
                                         textField.getString());
        }
        Game.canvas.setFullScreenMode(true);
        Display.getDisplay(GameMidlet.instance).setCurrent(Game.canvas);
    }

    private final Command okCommand;
    private final TextField textField;
}
