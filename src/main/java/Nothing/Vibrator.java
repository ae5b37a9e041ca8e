package Nothing;

import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Display;

/**
 * Vibrates the phone through the MIDlet's Display.
 */
public final class Vibrator {
    private static Vibrator instance;

    public static Vibrator getInstance() {
        if (instance == null) {
            instance = new Vibrator();
        }
        return instance;
    }

    /** Vibrates for the given milliseconds; false when the device cannot. */
    public final boolean vibrate(int ms) {
        // Needs GameMidlet.instance set; the display is looked up again on every call.
        return Display.getDisplay(GameMidlet.instance).vibrate(ms);
    }
}
