package Nothing;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Vector;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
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
 * loopback port, logs a new account in through the client's own RequestSender/PacketHub and waits
 * for the city; plus frame stepping, waiting and reading fields.
 */
public final class Loopback {
    /**
     * Time budget in milliseconds for each waitFor, framesUntil and Seat.expect call; a condition
     * still false after 8 s fails the test.
     */
    static final long WAIT = 8000;

    /** The last URL the MIDlet asked the platform to open. */
    static String openedUrl;

    /**
     * A condition polled by the waits. An exception it throws ends the wait at once rather than
     * counting as false.
     */
    interface Cond {
        boolean ok() throws Exception;
    }

    /** Boots, starts `server` and logs `user` in; returns the account once the city is shown. */
    static StandInServer.Account boot(StandInServer server, String user) throws Exception {
        emulator(false);
        return login(server, user, new short[] { 1 });
    }

    /**
     * Boots MicroEmulator headless (memory RMS); with `midlet` also the MIDlet, in a MIDlet context
     * of its own, so Display.getDisplay(GameMidlet.instance) works; then the canvas.
     */
    static void emulator(boolean midlet) {
        // Each call builds a new context, so the device, display and fonts of an earlier boot are
        // replaced.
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
            // The URL is kept for the tests to read. Returning false tells the MIDlet it need not
            // exit for the request to be served.
            public boolean platformRequest(String url) { openedUrl = url; return false; }
        };
        java.util.List params = new ArrayList();
        // Record stores are kept in memory, so no files are written and every boot starts with
        // empty storage.
        params.add("--rms");
        params.add("memory");
        new Common(ctx).initParams(params, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        if (midlet) {
            // The MIDlet is built while this thread's context is set, then that same context is
            // registered, so Display.getDisplay(GameMidlet.instance) finds it.
            MIDletBridge.setThreadMIDletContext(new MIDletContext());
            new GameMidlet();
            MIDletBridge.registerMIDletContext(MIDletBridge.getMIDletContext());
        }
        // The canvas is made last, once the device it draws on exists.
        Game.canvas = new Game();
    }

    /** Starts `server`, makes `user` wearing `parts` and logs in; returns the account once the city is shown. */
    static StandInServer.Account login(StandInServer server, String user, short[] parts) throws Exception {
        server.start();
        final StandInServer.Account a = server.createAccount(user, "pw");
        a.parts = parts;
        connect(server);
        RequestSender.getInstance().login(user, "pw", "1.9.1");
        // The id check keeps a player left over from an earlier login from ending the wait early.
        waitFor(() -> GameMidlet.player != null && GameMidlet.player.id == a.id && Game.currentScreen instanceof WorldScreen);
        return a;
    }

    /** Connects the client to `server` and waits for the key exchange. */
    static void connect(StandInServer server) throws Exception {
        PacketHub.getInstance().connect("127.0.0.1", server.getPort());
        // Waiting for encrypted as well means the login that follows goes out under the cipher.
        waitFor(() -> NetworkConnection.getInstance().isConnected() && NetworkConnection.getInstance().encrypted);
    }

    /** A second client's key exchange (-27) on its socket's streams; returns the cipher key. */
    static byte[] keyExchange(DataInputStream in, OutputStream out) throws IOException {
        // KEY with a zero length, sent before any cipher is in place.
        out.write(new byte[] { Protocol.KEY, 0, 0 });
        out.flush();
        // The reply's command byte is skipped.
        in.readByte();
        byte[] payload = new byte[in.readUnsignedShort()];
        in.readFully(payload);
        // payload[0] is the key length and payload[1] the first key byte. Each later key byte is
        // its payload byte XORed with the key byte before it. For example, {3, 5, 6, 7} gives the
        // key {5, 3, 4}.
        byte[] key = new byte[payload[0]];
        key[0] = payload[1];
        for (int i = 1; i < key.length; i++) {
            key[i] = (byte) (payload[1 + i] ^ key[i - 1]);
        }
        return key;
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
        // The screen is taken once, so update runs on the screen that handled the input even if
        // that input switched Game.currentScreen.
        BaseScreen s = Game.currentScreen;
        s.handleInput();
        s.update();
        // Keys are cleared after the frame, so a press counts for one frame only.
        for (int i = 0; i < Game.keys.length; i++) Game.keys[i] = false;
        Game.pointerPressed = Game.pointerReleased = false;
    }

    static void press(int key) {
        Game.keys[key] = true;
        frame();
    }

    /** A field of `target`, or a static one when `target` is a class. */
    static Object field(Object target, String name) throws Exception {
        boolean statics = target instanceof Class;
        // The search runs from the object's own class up through its superclasses; a field
        // shadowed in a subclass is read from the subclass.
        for (Class c = statics ? (Class) target : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(statics ? null : target);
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
        // Dialog lines are joined with single spaces and squeezed, so where the dialog wrapped
        // does not change the text compared.
        for (int i = 0; i < lines.length; i++) sb.append(i > 0 ? " " : "").append(lines[i]);
        return squeeze(sb.toString());
    }

    /** The text with each run of white space made one space, trimmed. */
    static String squeeze(String s) {
        return s.replace('\n', ' ').replaceAll("\\s+", " ").trim();
    }

    /** Runs the confirm button of the open message dialog (Game.showConfirm). */
    static void confirm() throws Exception {
        waitFor(() -> Game.dialog != null && Game.dialog.confirmButton.action != null);
        // The action is taken before closeDialog. The dialog is closed before the action runs, so
        // a dialog that the action opens stays open.
        Action a = Game.dialog.confirmButton.action;
        Game.closeDialog();
        a.run();
    }

    /** Runs the action of the canvas menu's entry whose label starts with `label`. */
    static void pick(String label) throws Exception {
        pick(label, true);
    }

    /** Runs the action of the canvas menu's entry labelled `label` (or, with `prefix`, whose label starts with it). */
    static void pick(String label, boolean prefix) throws Exception {
        Button b = entry(Game.menu, label, prefix);
        // The menu is hidden before the action runs, as it is after a choice made by hand.
        Game.menu.visible = false;
        b.action.run();
    }

    /** The entry of `menu` (the canvas menu or a popup menu) labelled `label` (or, with `prefix`, whose label starts with it). */
    static Button entry(Object menu, String label, boolean prefix) throws Exception {
        Vector items = (Vector) field(menu, "items");
        for (int i = 0; i < items.size(); i++) {
            Button b = (Button) items.elementAt(i);
            // The first match in menu order wins. An entry with a null label never matches, in
            // either mode.
            if (prefix ? b.label != null && b.label.startsWith(label) : label.equals(b.label)) return b;
        }
        throw new AssertionError("no menu entry " + label);
    }
}
