package Nothing;

import Nothing.main.GameMidlet;

import javax.microedition.midlet.MIDlet;

final class ExitAppAction implements Action {
    
    /**
     * notifyDestroyed ends the MIDlet at once, and destroyApp is not called for it.
     */
    public final void run() {
                    ((MIDlet)GameMidlet.instance).notifyDestroyed();
    }
}
