package Nothing;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Vector;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import Nothing.main.Game;
import Nothing.main.GameMidlet;
import stub.StandInServer;

/**
 * Shared test helper: boots MicroEmulator headless (memory RMS), starts a stand-in on a free
 * loopback port, logs a new account in through the client's own Connection2/Connection3 and waits
 * for the city; plus frame stepping, waiting and reading fields.
 */
public final class Loopback {
    static final long WAIT = 8000;

    interface Cond {
        boolean ok() throws Exception;
    }

    /** Boots, starts `server` and logs `user` in; returns the account once the city is shown. */
    static StandInServer.Account boot(StandInServer server, String user) throws Exception {
        EmulatorContext ctx = new EmulatorContext() {
            DisplayComponent dc = new NoUiDisplayComponent();
            InputMethod im = new J2SEInputMethod();
            DeviceDisplay dd = new J2SEDeviceDisplay(this);
            FontManager fm = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return dc; }
            public InputMethod getDeviceInputMethod() { return im; }
            public DeviceDisplay getDeviceDisplay() { return dd; }
            public FontManager getDeviceFontManager() { return fm; }
            public InputStream getResourceAsStream(String name) { return Loopback.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        java.util.List params = new ArrayList();
        params.add("--rms");
        params.add("memory");
        new Common(ctx).initParams(params, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        Game.canvas = new Game();
        server.start();
        final StandInServer.Account a = server.createAccount(user, "pw");
        a.parts = new short[] { 1 };
        Connection3.getInstance().connect("127.0.0.1", server.getPort());
        waitFor(() -> NetworkConnection.getInstance().isConnected() && NetworkConnection.getInstance().encrypted);
        Connection2.getInstance().submit(user, "pw", "1.9.1");
        waitFor(() -> GameMidlet.player != null && GameMidlet.player.id == a.id && Game.currentScreen instanceof Formatter);
        return a;
    }

    static void shutdown(StandInServer server) {
        NetworkConnection.getInstance().disconnect();
        server.stop();
    }

    static void waitFor(Cond c) throws Exception {
        long end = System.currentTimeMillis() + WAIT;
        while (!c.ok()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(15);
        }
    }

    /** One frame of the current screen: its input, then its update. */
    static void frame() {
        BaseScreen s = Game.currentScreen;
        s.handleInput();
        s.update();
        for (int i = 0; i < Game.keys.length; i++) Game.keys[i] = false;
    }

    static Object field(Object target, String name) throws Exception {
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The text of the open message dialog, or null. */
    static String dialogText() throws Exception {
        if (Game.dialog == null) return null;
        String[] lines = (String[]) field(Game.dialog, "lines");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lines.length; i++) sb.append(i > 0 ? " " : "").append(lines[i]);
        return sb.toString().replace('\n', ' ').replaceAll("\\s+", " ").trim();
    }

    /** Runs the confirm button of the open message dialog (Game.showConfirm). */
    static void confirm() throws Exception {
        waitFor(() -> Game.dialog != null && Game.dialog.confirmButton.action != null);
        Action a = Game.dialog.confirmButton.action;
        Game.closeDialog();
        a.run();
    }

    /** Runs the action of the canvas menu's entry whose label starts with `label`. */
    static void pick(String label) throws Exception {
        Vector items = (Vector) field(Game.menu, "items");
        for (int i = 0; i < items.size(); i++) {
            Button b = (Button) items.elementAt(i);
            if (b.label != null && b.label.startsWith(label)) {
                Game.menu.visible = false;
                b.action.run();
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }
}
