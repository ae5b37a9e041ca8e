package Nothing.main;

import Nothing.WorldScreen;
import Nothing.PlayerAvatar;
import Nothing.SplashScreen;
import Nothing.Stats;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the canvas and the local player, shows the splash screen and keeps the
 * settings the screens read (provider byte, server list).
 */
public final class GameMidlet extends MIDlet {
    /**
     * Set in the constructor together with instance; lookupServerList and openUrl read this one.
     */
    public static GameMidlet midlet;

    public static GameMidlet instance;

    /** The local player's avatar, replaced on log out. */
    public static PlayerAvatar player;

    public static Stats stats;

    /** Provider byte from the app property "provider" (6 shows the provider's login logo). */
    public static byte providerId;

    /** Connection state: PacketReader sets 8 when the link drops. */
    public static int state;

    public static int mode;

    /** The local player's bag (ItemRecords), from his own profile (-108, WorldScreen.setTradeItems). */
    public static java.util.Vector bag;

    /** Keys the server list is looked up under (lookupServerList), tried in turn by ServerListScreen. */
    public static String[] serverListKeys = new String[] { "servers" };

    /** Per group: its title, then the names of its servers as the list shows them. */
    public static String[][] serverLabels;

    /** Each server's host, per group (ServerListScreen.loadServerList). */
    public static String[][] serverHosts;

    /** Each server's port, per group. */
    public static int[][] serverPorts;

    /**
     * Set on the first startApp and never cleared, so the start-up below runs once per MIDlet.
     */
    private boolean started;

    public GameMidlet() {
        midlet = this;
        instance = this;
    }

    protected void startApp() {
        // MIDP calls startApp again on every resume after pauseApp; this return keeps a resume
        // from building a second canvas and a new player.
        if (started) {
            return;
        }
        started = true;
        String provider = getAppProperty("provider");
        if (provider != null) {
            // The value must be a decimal byte (-128 to 127) once trimmed. Without the property,
            // providerId stays 0.
            providerId = Byte.parseByte(provider.trim());
        }
        player = new PlayerAvatar();
        stats = new Stats();
        Game.canvas = new Game();
        Display.getDisplay(this).setCurrent(Game.canvas);
        SplashScreen.getInstance().enter();
        Game.canvas.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        Game.shutdown();
    }

    /**
     * The text behind a server-list key: a system property, else the app property, else the
     * resource "/key.txt". It lists groups as "*title\nname:host:port;\n" lines (see
     * ServerListScreen.loadServerList).
     */
    public static String lookupServerList(String key) {
        // A system property wins over the app property and the resource, so the tests can point
        // the list at a local server with System.setProperty.
        String text = System.getProperty(key);
        // Without a constructed MIDlet the app-property step is skipped and the resource is still
        // tried.
        if (text == null && midlet != null) {
            text = midlet.getAppProperty(key);
        }
        if (text == null) {
            try {
                // A null stream means there is no such resource; text then stays null and the
                // caller gets null.
                InputStream in = GameMidlet.class.getResourceAsStream("/" + key + ".txt");
                if (in != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    int b;
                    while ((b = in.read()) != -1) {
                        bytes.write(b);
                    }
                    in.close();
                    // The whole file is buffered and then decoded once, so a multi-byte UTF-8
                    // character is never split across reads.
                    text = new String(bytes.toByteArray(), "UTF-8");
                }
            } catch (IOException e) {
                // A read error answers like a missing list: null.
                text = null;
            }
        }
        return text;
    }

    /** Opens a web page or a "tel:" link on the device; false when the device refuses it. */
    public static boolean openUrl(String url) {
        try {
            // Every exception becomes false, including the NullPointerException thrown when no
            // MIDlet has been constructed yet.
            midlet.platformRequest(url);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Walks the local player to (x, y) on the map and tells the server (WorldScreen.setTargetPosition). */
    public static void goTo(int x, int y) {
        // The walk uses the player's current moveMode.
        WorldScreen.setTargetPosition(x, y, player.moveMode);
    }
}
