package Nothing.main;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet the way MicroEmulator does and follows the first screens: the splash hands on
 * to the game picker, and select on the picker opens the login screen.
 */
public class StartTest {
    /** MicroEmulator loads the MIDlet in its own class loader, so the canvas is read from there. */
    private static Class game;

    private static String currentScreen() throws Exception {
        Object screen = game.getField("currentScreen").get(null);
        return screen == null ? null : screen.getClass().getName();
    }

    private static void waitForScreen(String name) throws Exception {
        // Polls every 50 ms for up to 20 s, then asserts, so a timeout fails showing the last
        // screen reached.
        long end = System.currentTimeMillis() + 20000;
        while (!name.equals(currentScreen()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(name, currentScreen());
    }

    @Test(timeout = 60000)
    public void splashHandsOnToPickerWhoseSelectOpensLogin() throws Exception {
        Thread emulator = new Thread() {
            public void run() {
                Headless.main(new String[] { "Nothing.main.GameMidlet" });
            }
        };
        // Daemon, so the emulator thread cannot keep the JVM alive after the test.
        emulator.setDaemon(true);
        emulator.start();
        MIDlet midlet;
        // Game can only be loaded once the MIDlet exists, since its class loader is the one used.
        while ((midlet = MIDletBridge.getCurrentMIDlet()) == null) {
            Thread.sleep(50);
        }
        game = midlet.getClass().getClassLoader().loadClass("Nothing.main.Game");
        waitForScreen("Nothing.SplashScreen");
        waitForScreen("Nothing.GamePickerScreen");

        Canvas canvas = (Canvas) game.getField("canvas").get(null);
        // getDeclaredMethod finds only methods declared in Game itself, not inherited ones.
        Method keyPressed = game.getDeclaredMethod("keyPressed", new Class[] { int.class });
        keyPressed.setAccessible(true);
        // getKeyCode maps the FIRE game action to this device's key code.
        keyPressed.invoke(canvas, new Object[] { new Integer(canvas.getKeyCode(Canvas.FIRE)) });
        waitForScreen("Nothing.LoginScreen");
    }
}
