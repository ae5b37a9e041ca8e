package Nothing;

import static Nothing.Loopback.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import Nothing.main.Game;
import Nothing.main.GameMidlet;
import stub.CityService;
import stub.StandInServer;

/**
 * The home, the park's arrow challenge and the music, one test each, through the program's own
 * classes (HomeScreen and its actions, HomeStore, HomeHandler, WorldHandler, ChallengeScreen,
 * MusicPlayer) and the stand-in over loopback. The client logs in as "homer" first. (The third
 * sound choice vibrates through the MIDlet's Display, which needs the MIDlet; it is not run here.)
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeParkMusicTest {
    /**
     * Shared by all three tests. NAME_ASCENDING runs them as a_parkChallenge, b_home, c_music
     * against the same login.
     */
    static HomeStandIn server;
    static StandInServer.Account homer;

    /**
     * The stand-in, keeping the answers to trade offers (-78: i player, b answer, s ordinal) before
     * it answers them itself.
     */
    static class HomeStandIn extends StandInServer {
        final Vector tradeAnswers = new Vector();

        HomeStandIn() {
            super(0);
        }

        protected void dispatch(Session s, byte cmd, DataInputStream in) throws IOException {
            if (cmd == -78) {
                // The -78 body is 7 bytes: an int, a byte and a short. They are read whole so they
                // can be logged here and then read again by the superclass.
                byte[] answer = new byte[7];
                in.readFully(answer);
                in = new DataInputStream(new ByteArrayInputStream(answer));
                tradeAnswers.addElement(in.readInt() + "/" + in.readByte() + "/" + in.readShort());
                // reset() returns to the start of the copied bytes, so super.dispatch reads the
                // same int, byte and short as if nothing had consumed them.
                in.reset();
            }
            super.dispatch(s, cmd, in);
        }
    }

    @BeforeClass
    public static void boot() throws Exception {
        server = new HomeStandIn();
        homer = Loopback.boot(server, "homer");
        // ChallengeScreen loads its pictures through the shared ResourcePack: made here, after the login's loading.
        ChallengeScreen.getInstance();
    }

    @AfterClass
    public static void shutdown() {
        Loopback.shutdown(server);
    }

    /** Runs the action of the shown canvas menu's entry with that label. */
    static void pick(String label) throws Exception {
        assertTrue("menu shown", Game.menu.visible);
        Loopback.pick(label, false);
    }

    static void cursorTo(HomeScreen m, int x, int y) {
        // Each press moves the cursor one tile: 6 right, 4 left, 8 down, 2 up. The target must lie
        // inside World.mapWidth by World.mapHeight, or a press cannot move the cursor and the loop
        // never ends.
        while (m.cursorX < x) {
            press(6);
        }
        while (m.cursorX > x) {
            press(4);
        }
        while (m.cursorY < y) {
            press(8);
        }
        while (m.cursorY > y) {
            press(2);
        }
    }

    static MapItem itemAt(int tileX, int tileY) {
        Vector items = HomeStore.getInstance().items;
        for (int i = 0; i < items.size(); i++) {
            MapItem m = (MapItem) items.elementAt(i);
            // Items are placed in pixels, 24 per tile, so tile (5, 4) is (120, 96).
            if (m.x == tileX * 24 && m.y == tileY * 24) {
                return m;
            }
        }
        return null;
    }

    static int storedItems() {
        return server.homeOf(homer.id).items.size();
    }

    /** True when the bag last shown (one's own profile, -108) holds the item. */
    static boolean inBag(int code) {
        return GameMidlet.bag != null && Assets.findRecordById(GameMidlet.bag, code) != null;
    }

    // ------------------------------------------------------------------ home

    @Test
    public void b_home() throws Exception {
        // Enter one's own home: -65 installs WorldHandler and shows HomeScreen.
        HomeScreen.open();
        waitFor(() -> Game.currentScreen instanceof HomeScreen);
        final HomeScreen m = HomeScreen.getInstance();
        assertEquals(homer.id, m.ownerId);
        assertSame(HomeStore.getInstance().items, World.mapItems);

        // Edit mode from the view menu.
        Game.currentScreen.leftCommand.action.run();
        pick(Strings.homeEdit);
        assertTrue(m.editing);
        // The world map is blank in the placeholders, so the cursor keeps to the tile it starts on
        // unless the map has size; give it a room of 10 x 8 tiles.
        World.mapWidth = 10;
        World.mapHeight = 8;

        // Place a chair on tile (3, 3): the -74 answer shows it there.
        cursorTo(m, 3, 3);
        m.centerCommand.action.run();
        pick("Chair");
        waitFor(() -> itemAt(3, 3) != null);
        assertEquals(201, itemAt(3, 3).itemId);
        assertEquals(1, storedItems());

        // Move it to (5, 4): pick "move", walk the cursor, confirm; -66 puts it there.
        m.centerCommand.action.run();
        pick(Strings.homeMove);
        cursorTo(m, 5, 4);
        m.centerCommand.action.run();
        waitFor(() -> itemAt(5, 4) != null);
        assertNull(itemAt(3, 3));

        // A lamp on (6, 4); moving it onto the chair's tile is refused with the code's own message.
        cursorTo(m, 6, 4);
        m.centerCommand.action.run();
        pick("Lamp");
        waitFor(() -> itemAt(6, 4) != null);
        m.centerCommand.action.run();
        pick(Strings.homeMove);
        cursorTo(m, 5, 4);
        m.centerCommand.action.run();
        waitFor(() -> Game.dialog != null);
        assertNotNull(itemAt(6, 4));
        Game.closeDialog();
        // Ends the move that was left open by the refused placement, so the cursor is free again.
        HomeScreen.endPick(m);

        // Remove the lamp: gone at once and on the server.
        cursorTo(m, 6, 4);
        m.centerCommand.action.run();
        pick(Strings.deleteLabel);
        // The item is dropped from the local list at once. The server's count only catches up
        // later, hence the wait.
        assertNull(itemAt(6, 4));
        waitFor(() -> storedItems() == 1);

        // Save (the style values go to the server) and reset (edit mode ends, view keys back).
        HomeStyle.values = new short[] { 3, 1 };
        HomeScreen.save(m);
        // The save is complete once both style values have reached the server.
        waitFor(() -> server.homeOf(homer.id).options.length == 2);
        assertEquals(3, server.homeOf(homer.id).options[0]);
        m.rightCommand.action.run();
        assertFalse(m.editing);
        assertNull(m.centerCommand);

        // Entering again shows the chair where it was moved to, and the saved style.
        m.refresh();
        waitFor(() -> HomeStore.getInstance().items.size() == 1 && itemAt(5, 4) != null);
        assertEquals(3, HomeStyle.values[0]);

        // What the server pushes: a notice (-46) and, further down, the home's list (-43), whose
        // entry shows its values once confirmed.
        StandInServer.Session home = server.city.sessionOf(homer.id);
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeShort(1);
        r.writeUTF("welcome home");
        home.send((byte) -46, r);
        waitFor(() -> Game.dialog != null && Loopback.dialogText().contains("welcome home"));
        Game.closeDialog();

        // A visitor, a second client, comes in: he sees the owner where the owner stands (-65), the
        // owner sees him arrive (51) and has him in the menu (-67). Picked there, he is sent out to
        // the city (50), and the owner's list and map drop him.
        final Visitor guest = new Visitor("guest");
        // The arguments are the home owner's id and two zero bytes.
        guest.send(HomeStore.HOME_ENTER, Integer.valueOf(homer.id), Byte.valueOf((byte) 0), Byte.valueOf((byte) 0));
        DataInputStream entered = guest.expect(HomeStore.HOME_ENTER);
        // Skips a 5-byte head, then a block whose length is given by a short plus one more byte,
        // then a counted list of 5-byte entries, to reach the players present.
        entered.skipBytes(5);
        entered.skipBytes(entered.readShort() + 1);
        entered.skipBytes(entered.readShort() * 5);
        assertEquals(1, entered.readByte());
        assertEquals(homer.id, entered.readInt());
        entered.readUTF();
        // A byte count of shorts comes before the owner's position.
        entered.skipBytes(entered.readByte() * 2);
        assertEquals(GameMidlet.player.x, entered.readShort());
        assertEquals(GameMidlet.player.y, entered.readShort());
        waitFor(() -> World.findPlayer(guest.id) != null && m.visitors.size() == 1);
        frame();
        assertEquals(GameMidlet.player.x, World.findPlayer(guest.id).x);
        m.leftCommand.action.run();
        // The visitor's menu entry is labelled with his id.
        pick(String.valueOf(guest.id));
        guest.expect(CityService.ENTER);
        waitFor(() -> {
            frame();
            return m.visitors.isEmpty() && World.findPlayer(guest.id) == null;
        });

        r = new StandInServer.Reply();
        r.writeShort(1);
        r.writeUTF("gate");
        r.writeInt(5);
        r.writeInt(7);
        home.send((byte) -43, r);
        waitFor(() -> Game.menu.visible);
        // The list entry is labelled with its name; selecting it shows its two ints as "name: a /
        // b".
        pick("gate");
        m.centerCommand.action.run();
        assertTrue(Loopback.dialogText().contains("gate: 5 / 7"));
    }

    /** A second client: a socket that speaks the protocol (key exchange, cipher, frames). */
    static class Visitor {
        final DataInputStream in;
        final OutputStream out;
        final int id;
        final byte[] key;
        int sendPos, receivePos;

        Visitor(String user) throws Exception {
            StandInServer.Account a = server.createAccount(user, "pw");
            a.parts = new short[] { 1 };
            id = a.id;
            Socket socket = new Socket("127.0.0.1", server.getPort());
            // The read timeout makes expect fail rather than hang when the frame never comes.
            socket.setSoTimeout((int) WAIT);
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            key = Loopback.keyExchange(in, out);
            send(Protocol.LOGIN, user, "pw", "1.9.1");
        }

        void send(int cmd, Object... parts) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(b);
            o.writeByte(cmd);
            o.writeShort(0);
            for (Object p : parts) {
                if (p instanceof Byte) {
                    o.writeByte(((Byte) p).byteValue());
                } else if (p instanceof Integer) {
                    o.writeInt(((Integer) p).intValue());
                } else {
                    o.writeUTF((String) p);
                }
            }
            byte[] frame = b.toByteArray();
            // The length field is big-endian and counts only the payload after the 3-byte head. A
            // 10-byte frame carries 7.
            frame[1] = (byte) ((frame.length - 3) >> 8);
            frame[2] = (byte) (frame.length - 3);
            for (int i = 0; i < frame.length; i++) {
                // The key position carries over from frame to frame. Sending and receiving each
                // keep their own position, so the two directions never disturb each other.
                frame[i] ^= key[sendPos];
                sendPos = (sendPos + 1) % key.length;
            }
            out.write(frame);
        }

        byte decipher(byte b) {
            byte plain = (byte) (b ^ key[receivePos]);
            receivePos = (receivePos + 1) % key.length;
            return plain;
        }

        /** The next frame with this command; the ones before it are passed over. */
        DataInputStream expect(int cmd) throws IOException {
            while (true) {
                byte c = decipher(in.readByte());
                int length = (decipher(in.readByte()) & 0xFF) << 8;
                // & binds tighter than |, so this is the high byte shifted up OR'd with the low
                // byte. A head of 0x01 0x02 gives a payload of 258 bytes.
                byte[] payload = new byte[length | decipher(in.readByte()) & 0xFF];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] = decipher(payload[i]);
                }
                // Frames of other commands are still deciphered before they are dropped, so
                // receivePos stays in step with the stream.
                if (c == (byte) cmd) {
                    return new DataInputStream(new ByteArrayInputStream(payload));
                }
            }
        }
    }

    // ------------------------------------------------------------------ park: the arrow challenge

    @Test
    public void a_parkChallenge() throws Exception {
        final ChallengeScreen menu = ChallengeScreen.getInstance();
        // The challenge pose: 57 makes the player's state 2, 82 the bubble, 91 the arrows. The
        // game thread runs frames and paints while the challenge comes in and while the player
        // looks at the first arrow (a tenth of a second), as on the screen.
        RequestSender.getInstance().sendAction(CityService.CHALLENGE_POSE);
        Image screen = Image.createImage(Game.width, Game.height);
        long until = System.currentTimeMillis() + WAIT, shown = 0;
        // Keeps painting until 100 ms after the challenge is first seen complete. The until check
        // stops the loop from running forever if it never shows.
        while (shown == 0 || System.currentTimeMillis() < shown + 100) {
            assertTrue("challenge shown", System.currentTimeMillis() < until);
            frame();
            Game.currentScreen.paint(screen.getGraphics());
            if (shown == 0 && Game.currentScreen == menu && menu.popup.started && menu.buffer != null
                    && menu.frames != null && menu.frames.length == CityService.ARROWS) {
                shown = System.currentTimeMillis();
            }
        }
        // All four arrows are still to be answered: none was counted as timed out.
        assertEquals(0, menu.inputIndex);
        assertSame(GameMidlet.player, menu.popup.owner);
        // The line's float is drawn where it is on the map under the camera: here 20 px from the
        // screen's top left.
        Point end = menu.popup.path[menu.popup.count - 1];
        Camera.getInstance().scrollX = end.x * Config.scale - 20;
        Camera.getInstance().scrollY = end.y * Config.scale - 20;
        Image shot = Image.createImage(Game.width, Game.height);
        WorldScreen.getInstance().paintOverlay(shot.getGraphics());
        int[] pixel = new int[1];
        shot.getRGB(pixel, 0, 1, 20, 20 + Config.scale, 1, 1);
        assertEquals(0xEE3B3B, pixel[0] & 0xFFFFFF);

        // Answer with the arrows the server drew: 1 = key 4, 2 = key 2, 3 = key 6, 4 = key 8.
        int[] keys = { 0, 4, 2, 6, 8 };
        int[] arrows = server.city.citizen(homer).arrows;
        for (int i = 0; i < arrows.length; i++) {
            press(keys[arrows[i]]);
        }
        // The prize is read once, before the arrows are answered, so it can be compared with the
        // effect shown at the end of the round.
        final short prize = server.city.citizen(homer).prize;
        waitFor(() -> menu.popup.done && menu.popup.effect == prize);
        assertSame(menu.nextButton, menu.centerCommand);

        // Next: 85 ends the round and shows the prize, a catalogue item, over the player; then
        // another round (86 ok, 82, 91).
        menu.centerCommand.action.run();
        waitFor(() -> menu.centerCommand == menu.againButton);
        waitFor(() -> {
            for (int i = 0; i < Game.messages.size(); i++) {
                if (((Object[]) Game.messages.elementAt(i))[0] instanceof Image) {
                    return true;
                }
            }
            return false;
        });
        // Ending the round with 85 removes the player's entry, and "again" brings it back as
        // started.
        assertNull(ChallengeScreen.findEntry(homer.id));
        menu.againButton.action.run();
        waitFor(() -> ChallengeScreen.findEntry(homer.id) != null && ChallengeScreen.findEntry(homer.id).started && !menu.popup.done);

        // A wrong arrow: the server answers -1 and the miss is shown over the player.
        arrows = server.city.citizen(homer).arrows;
        for (int i = 0; i < arrows.length; i++) {
            // Each arrow is answered with a wrong key: arrow 1 with key 2, and every other arrow
            // with key 4. Every press in the round is therefore a miss.
            press(keys[arrows[i] == 1 ? 2 : 1]);
        }
        waitFor(() -> menu.popup.done && menu.popup.effect == -1);
        boolean missShown = false;
        for (int i = 0; i < Game.messages.size(); i++) {
            Object[] msg = (Object[]) Game.messages.elementAt(i);
            missShown |= Strings.failText.equals(msg[0]);
        }
        assertTrue(missShown);
        // With the park setting on, the round's end (85) brings a trade offer a few seconds later.
        server.city.parkEvents = true;
        menu.centerCommand.action.run();
        waitFor(() -> menu.centerCommand == menu.againButton);

        // Close leaves the challenge for the park.
        menu.closeButton.action.run();
        assertSame(WorldScreen.getInstance(), Game.currentScreen);

        // A trade offer (88) from a player nearby shows in the list screen; select accepts it (-78).
        PlayerAvatar trader = new PlayerAvatar();
        ((Entity) trader).id = 4242;
        trader.setName("trader");
        Task.nearbyPlayers.addElement(trader);
        StandInServer.Reply offer = new StandInServer.Reply();
        offer.writeInt(4242);
        offer.writeByte(2);
        offer.writeByte(3);
        offer.writeInt(500);
        offer.writeShort(7);
        server.city.sessionOf(homer.id).send((byte) 88, offer);
        waitFor(() -> Game.currentScreen == ListMenuScreen.getInstance());
        assertEquals(Strings.tradeTitle, ListMenuScreen.getInstance().centerCommand.label);
        press(5);
        waitFor(() -> server.tradeAnswers.size() == 1);
        // The answer reads player 4242, answer 1 for the select key, and the ordinal 7 from the
        // offer's last short.
        assertEquals("4242/1/7", server.tradeAnswers.elementAt(0));
        assertSame(WorldScreen.getInstance(), Game.currentScreen);

        // The stand-in's own offer: the shopkeeper's good; accepting it pays and shows one's bag
        // (-108), which holds the good and the round's prize.
        waitFor(() -> Game.currentScreen == ListMenuScreen.getInstance());
        server.city.parkEvents = false;
        final CityService.Offer bought = server.city.citizen(homer).offer;
        assertEquals(CityService.NPC_SHOP, bought.from);
        press(5);
        waitFor(() -> inBag(bought.item) && inBag(prize) && Game.currentScreen == ListMenuScreen.getInstance());
        // Buying costs exactly the good's price from the starting money. No earlier step in this
        // test spends any.
        assertEquals(CityService.START_MONEY - bought.price, server.city.citizen(homer).money);
    }

    // ------------------------------------------------------------------ music

    @Test
    public void c_music() throws Exception {
        final MusicPlayer music = MusicPlayer.instance;
        // The prompt offers the three sound choices and "sound off".
        music.playTrack("tune", (byte) 3);
        Vector items = (Vector) field(Game.menu, "items");
        assertEquals(4, items.size());
        // The prompt names the track: its heading's text (black) is drawn right above the list.
        Image shot = Image.createImage(Game.width, Game.height);
        Game.menu.paintOverlay(shot.getGraphics());
        int w = Game.menu.panelWidth;
        int[] band = new int[w * Config.rowHeight];
        shot.getRGB(band, 0, w, Game.menu.panelX, Game.menu.rowY - 13 - Config.rowHeight, w, Config.rowHeight);
        boolean heading = false;
        for (int i = 0; i < band.length; i++) {
            heading |= (band[i] & 0xFFFFFF) == 0;
        }
        assertTrue(heading);

        // First choice: the track is asked for, arrives (MIDI) and plays; it is then kept.
        pick(Strings.soundChoices[0]);
        waitFor(() -> music.indexOfTrack("3") != -1 && field(music, "player") != null);
        assertEquals(1, music.state);

        // Sound off: nothing plays and nothing is asked any more.
        music.state = -1;
        music.playTrack("tune", (byte) 4);
        pick(Strings.soundOff);
        assertEquals(0, music.state);
        music.playTrack("tune", (byte) 4);
        assertFalse(Game.menu.visible);
    }
}
