package Nothing;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.*;
import org.junit.runners.MethodSorters;

import Nothing.main.Game;
import Nothing.main.GameMidlet;
import stub.StandInServer;

/**
 * The account features, one test each, through the login screen (LoginScreen), the server
 * list (ServerListScreen), the avatar builder and their actions, against the stand-in over loopback.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest {
    /**
     * The tests never fix a port; they read it back with getPort for the server list and the
     * asserts.
     */
    static StandInServer server = new StandInServer(0);
    static StandInServer.Account ann;

    @BeforeClass
    public static void boot() throws Exception {
        Loopback.emulator(true);
        GameMidlet.player = new PlayerAvatar();
        // Clearing these makes the list reload from the "servers" property set below and makes
        // both screens build afresh.
        GameMidlet.serverLabels = null;
        LoginScreen.instance = null;
        ServerListScreen.instance = null;
        server.start();
        // Format: "*title" starts a group, and each "name:host:port;" line is one of its servers.
        System.setProperty("servers", "*Local\nStand-in:127.0.0.1:" + server.getPort() + ";\n");
        ann = server.createAccount("ann", "pw");
        // With a part on record, ann goes straight into the world. kim, created without parts,
        // lands in the avatar builder.
        ann.parts = new short[] { 1 };
    }

    @AfterClass
    public static void shutdown() {
        Loopback.shutdown(server);
    }

    /** Each test starts on the login screen, logged out (the world's log out). */
    @Before
    public void loggedOut() {
        // Runs before every test, so no test inherits a session or an open dialog from the one
        // before.
        WorldScreen.logout();
        Game.closeDialog();
    }

    /** Fills the fields, presses "log in" and picks the first server of the list. */
    static LoginScreen login(String user, String pw) {
        LoginScreen m = LoginScreen.getInstance();
        m.userField.setText(user);
        m.passField.setText(pw);
        m.update();
        m.centerCommand.action.run();
        pickServer();
        return m;
    }

    static void pickServer() {
        ServerListScreen list = ServerListScreen.getInstance();
        assertSame(list, Game.currentScreen);
        // Select on a closed group first opens it, so select is pressed until the list gives way.
        do list.centerCommand.action.run(); while (Game.currentScreen == list);
    }

    static void inWorld(StandInServer.Account a) throws Exception {
        // The id check keeps a world screen still showing an earlier account from passing the
        // wait.
        Loopback.waitFor(() -> Game.currentScreen == WorldScreen.getInstance() && GameMidlet.player.id == a.id);
    }

    /** Waits for the message the code shows, then closes it. */
    static void expect(String text) throws Exception {
        // Both sides go through squeeze, so the comparison follows the dialog's own text.
        Loopback.waitFor(() -> Loopback.squeeze(text).equals(Loopback.dialogText()));
        Game.closeDialog();
    }

    @Test
    public void a_serverListConnects() throws Exception {
        login("ann", "pw");
        assertEquals("127.0.0.1", GameMidlet.serverHosts[0][0]);
        assertEquals(server.getPort(), GameMidlet.serverPorts[0][0]);
        assertSame(LoginScreen.getInstance(), Game.currentScreen);
        Loopback.waitFor(() -> NetworkConnection.getInstance().encrypted && server.sessions.size() == 1);
        inWorld(ann);
    }

    @Test
    public void b_logInRememberWrongPassword() throws Exception {
        remember();
        // With remember on, a refused log in leaves no user name stored: the restart below shows
        // an empty field.
        login("ann", "bad");
        expect("Wrong user name or password.");
        assertFalse(NetworkConnection.getInstance().connected);
        restart();
        assertEquals("", LoginScreen.getInstance().userField.getText());
        remember();
        // The capitalised name still reaches ann's account, and the field restores it as typed.
        login("Ann", "pw");
        inWorld(ann);
        restart();
        assertEquals("Ann", LoginScreen.getInstance().userField.getText());
        assertEquals("pw", LoginScreen.getInstance().passField.getText());
    }

    @Test
    public void c_register() throws Exception {
        LoginScreen m = LoginScreen.getInstance();
        m.leftCommand.action.run();
        entry(0).action.run();
        m.update();
        // Same order as Strings.validationMessages: empty user, empty password, empty
        // confirmation, and a confirmation differing only in case.
        String[][] bad = { { "", "a", "a" }, { "neo", "", "a" }, { "neo", "a", "" }, { "neo", "Ab", "ab" } };
        for (int i = 0; i < bad.length; i++) {
            fill(m, bad[i][0], bad[i][1], bad[i][2]);
            m.centerCommand.action.run();
            expect(Strings.validationMessages[i]);
        }
        fill(m, "Neo", "PwX", "PwX");
        m.centerCommand.action.run();
        Loopback.pick(Strings.okLabel);
        pickServer();
        Loopback.waitFor(() -> Game.currentScreen == BuildMenuScreen.getInstance());
        // The account is found under "neo" although "Neo" was typed; the password keeps its case.
        assertEquals("PwX", server.findAccount("neo").password);
    }

    @Test
    public void d_buildAvatar() throws Exception {
        StandInServer.Account kim = server.createAccount("kim", "pw");
        login("kim", "pw");
        Loopback.waitFor(() -> Game.currentScreen == BuildMenuScreen.getInstance());
        // Its shirt, trousers and face rows (categories 20, 10 and 30) name the server's parts of that kind.
        String[] rows = { "shirtItems", "Shirt", "trouserItems", "Trousers", "faceItems", "Round face" };
        for (int i = 0; i < rows.length; i += 2) {
            assertEquals(rows[i + 1], ((ItemDef) ((Vector) Loopback.field(BuildMenuScreen.getInstance(), rows[i])).elementAt(0)).name);
        }
        BuildMenuScreen.getInstance().centerCommand.action.run();
        inWorld(kim);
        // The server keeps the parts the builder put on the player.
        Vector items = GameMidlet.player.items;
        short[] codes = new short[items.size()];
        for (int i = 0; i < codes.length; i++) codes[i] = ((ItemRecord) items.elementAt(i)).code;
        java.util.Arrays.sort(codes);
        java.util.Arrays.sort(kim.parts);
        assertArrayEquals(codes, kim.parts);
    }

    @Test
    public void e_loginMenu() throws Exception {
        LoginScreen m = LoginScreen.getInstance();
        menu(Strings.aboutLabel);
        assertTrue(Loopback.dialogText().startsWith("Avatar Treo Nick 191"));
        menu(Strings.faqLabel);
        assertEquals("http://wap.gameportal.example/faqs.php?provider=" + GameMidlet.providerId, Loopback.openedUrl);
        menu(Strings.updateLabel);
        assertEquals("http://wap.gameportal.example?info=checkupdate&game=8&version=1.9.1&provider=" + GameMidlet.providerId, Loopback.openedUrl);
        menu(Strings.gameInfoLabel);
        expect(Strings.gameInfoTitle + Strings.gameInfoBody);
        // Support message and hotline ask the server: offline they say so and go out on the next connection.
        menu(Strings.reportLabel);
        Game.inputDialog.inputField.setText("help me");
        Game.dialog.confirmButton.action.run();
        Loopback.pick(Strings.sendMessageLabel);
        expect(Strings.loginRequired);
        // Emptied so the call entry has nothing to dial until the server sends a hotline after log
        // in.
        m.hotline = "";
        menu(Strings.callLabel);
        expect(Strings.loginRequired);
        login("ann", "pw");
        // The line typed offline reaches the server only after this log in.
        Loopback.waitFor(() -> server.supportMessages.contains("?: help me") && !m.hotline.equals(""));
        menu(Strings.callLabel);
        assertEquals("tel:" + m.hotline, Loopback.openedUrl);
    }

    @Test
    public void f_lostConnectionIdleQuitExit() throws Exception {
        login("ann", "pw");
        inWorld(ann);
        Thread.sleep(600);
        ((StandInServer.Session) server.sessions.elementAt(0)).close();
        Loopback.waitFor(() -> Loopback.squeeze(Strings.connectionLost).equals(Loopback.dialogText()));
        // 8 is the state PacketReader sets when the link drops.
        assertEquals(8, GameMidlet.state);
        Game.dialog.cancelButton.action.run();
        assertSame(LoginScreen.getInstance(), Game.currentScreen);
        assertFalse(NetworkConnection.getInstance().connected);
        // Exit from the world's menu: confirmed, it hangs up and shows the login screen.
        login("ann", "pw");
        inWorld(ann);
        new ExitTask().run();
        Loopback.confirm();
        assertSame(LoginScreen.getInstance(), Game.currentScreen);
        Loopback.waitFor(() -> server.sessions.isEmpty());
        // Five idle minutes on the login screen quit the game.
        LoginScreen.getInstance().lastActivity -= 301000;
        LoginScreen.getInstance().update();
        assertTrue((Boolean) Loopback.field(GameMidlet.midlet, "destroyed"));
    }

    @Test
    public void g_serverListTaps() throws Exception {
        // Three groups of one server each; the list is left open at the first group (the previous test's log in).
        System.setProperty("servers", "*A\na:127.0.0.1:1;\n*B\nb:127.0.0.1:2;\n*C\nc:127.0.0.1:" + server.getPort() + ";\n");
        GameMidlet.serverLabels = null;
        LoginScreen m = LoginScreen.getInstance();
        m.userField.setText("ann");
        m.passField.setText("pw");
        m.update();
        m.centerCommand.action.run();
        ServerListScreen list = ServerListScreen.getInstance();
        assertSame(list, Game.currentScreen);
        tapList(2); // B, below the open group: closes it and selects B
        assertEquals(1, list.selectedIndex);
        tapList(2); // C: opens it
        assertTrue(list.expanded);
        tapList(1); // B, right above the open group: closes it and selects B, not A
        assertFalse(list.expanded);
        assertEquals(1, list.selectedIndex);
        // B open: a touch below its rows leaves no server chosen, so select closes B.
        Loopback.press(5);
        tapList(4);
        Loopback.press(5);
        assertSame(list, Game.currentScreen);
        assertFalse(list.expanded);
        System.setProperty("servers", "*Local\nStand-in:127.0.0.1:" + server.getPort() + ";\n");
        GameMidlet.serverLabels = null;
    }

    /** A short tap on row `row` of the server list, where the screen draws it. */
    static void tapList(int row) throws Exception {
        // x lands 30 pixels into the row. y is the middle of row `row` after scrolling: viewY 40,
        // scrollTarget 0, row height 20, row 2 give 40 + 40 + 10 = 90.
        Game.pointerX = Game.pressX = (Integer) Loopback.field(ServerListScreen.class, "viewX") + 30;
        Game.pointerY = Game.pressY = (Integer) Loopback.field(ServerListScreen.class, "viewY")
                - (Integer) Loopback.field(ServerListScreen.class, "scrollTarget") + row * BaseScreen.listRowHeight + BaseScreen.listRowHeight / 2;
        // Pressed and held for one frame, released on the next: a short tap rather than a drag.
        Game.pointerPressed = Game.pointerHeld = true;
        Loopback.frame();
        Game.pointerHeld = false;
        Game.pointerReleased = true;
        Loopback.frame();
    }

    /** The login screen as the next start shows it (OpenSelectedAction), from the stored record. */
    static void restart() {
        // A fresh instance reloads the fields from the stored record, as a new start would.
        LoginScreen.instance = null;
        LoginScreen.getInstance().enter();
        LoginScreen.getInstance().loadScreen();
    }

    static void remember() throws Exception {
        ((Button) Loopback.field(LoginScreen.getInstance(), "toggleItem")).action.run();
    }

    static Button entry(int i) throws Exception {
        return (Button) ((Vector) Loopback.field(Game.menu, "items")).elementAt(i);
    }

    static void menu(String label) throws Exception {
        LoginScreen.getInstance().leftCommand.action.run();
        Loopback.pick(label);
    }

    static void fill(LoginScreen m, String user, String pw, String again) {
        m.userField.setText(user);
        m.passField.setText(pw);
        m.confirmField.setText(again);
    }
}
