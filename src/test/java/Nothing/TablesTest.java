package Nothing;

import static Nothing.Loopback.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import Nothing.main.Game;
import Nothing.main.GameMidlet;
import stub.StandInServer;
import stub.TableService;

/**
 * The card and board tables, through the program's own classes (the lobby, the
 * table screens, PacketHandler, TableSender, the client's connection) and the stand-in's table
 * service over loopback. The client is seat "alice"; the second seat is the test's own socket
 * speaking the protocol ("bob", "carol"). The client is logged in on the stand-in when it opens
 * the lobby (the login has its own tests).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TablesTest {
    static TableStandIn server;
    static StandInServer.Account alice;

    /** The stand-in (its table service answers the tables); the client's session is alice's once it opens the lobby. */
    static class TableStandIn extends StandInServer {
        TableStandIn() {
            super(0);
        }

        /** The discards and plays (21) alice's client has sent. */
        volatile int movesSent;

        protected void dispatch(Session session, byte cmd, DataInputStream in) throws IOException {
            // The client never logs in here (boot sets GameMidlet.player itself). Its session
            // takes alice's account at its first LIST, which the lobby sends when it opens. Seats
            // log in, so they already have an account.
            if (cmd == Protocol.LIST && session.account == null) {
                session.account = alice;
            }
            // Counted before dispatch, and only for alice's session, so f_phomTurnTimesOut can
            // count the client's own discards.
            if (cmd == 21 && session.account == alice) {
                movesSent++;
            }
            super.dispatch(session, cmd, in);
        }
    }

    // ------------------------------------------------------------------ set-up

    @BeforeClass
    public static void boot() throws Exception {
        // With the MIDlet, because the table screens use Display.getDisplay(GameMidlet.instance).
        Loopback.emulator(true);

        server = new TableStandIn();
        server.start();
        alice = server.createAccount("alice", "pw");
        // The player is set locally with alice's id; no login goes over the wire.
        PlayerAvatar me = new PlayerAvatar();
        me.id = alice.id;
        me.setName("alice");
        GameMidlet.player = me;
        Loopback.connect(server);
    }

    @AfterClass
    public static void shutdown() {
        Loopback.shutdown(server);
    }

    /** Runs frames until the condition holds. */
    static void framesUntil(Cond c) throws Exception {
        long end = System.currentTimeMillis() + WAIT;
        while (!c.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out running frames");
            }
            frame();
            Thread.sleep(5);
        }
    }

    /** One frame of the program's own loop (Game.tick), the canvas key `keyCode` pressed since the last. */
    static void tick(int keyCode) throws Exception {
        // Goes through the canvas's keyPressed and the static Game.tick, which frame() bypasses.
        // Reflection is used because neither is public here.
        Method pressed = Game.class.getDeclaredMethod("keyPressed", int.class);
        pressed.setAccessible(true);
        pressed.invoke(Game.canvas, Integer.valueOf(keyCode));
        Method tick = Game.class.getDeclaredMethod("tick");
        tick.setAccessible(true);
        tick.invoke(null);
        Game.resetKeys();
    }

    /** Opens the table's menu with the left soft key and chooses the entry `label` with keys 8 and 5, a frame each. */
    static void chooseByKeys(String label) throws Exception {
        // -6 is the left soft key, which opens the table's menu.
        tick(-6);
        assertTrue(Game.menu.visible);
        Button choice = entry(Game.menu, label, false);
        // Key 8 moves the selection one entry down, one tick each, until selectedIndex points at
        // the wanted entry.
        while (((Vector) field(Game.menu, "items")).elementAt(((Integer) field(Game.menu, "selectedIndex")).intValue()) != choice) {
            tick(Canvas.KEY_NUM8);
        }
        tick(Canvas.KEY_NUM5);
    }

    static void assertMessage(String expected) throws Exception {
        waitFor(() -> Game.dialog != null);
        // Both sides are squeezed, and the dialog is closed so the next step starts with none
        // open.
        assertEquals(squeeze(expected), dialogText());
        Game.closeDialog();
    }

    static int me() {
        return GameMidlet.player.id;
    }

    /** Opens the lobby of a game from the picker and joins (room index, table id) as alice. */
    static void joinFromLobby(int game, int roomIndex, int tableId) throws Exception {
        GamePickerScreen picker = GamePickerScreen.getInstance();
        picker.selectedIndex = game;
        new OpenSelectedAction(picker).run();
        final LobbyScreen lobby = LobbyScreen.getInstance();
        // Two rooms listed means the lobby has its answer. One press of key 8 then moves the
        // selection down one room.
        waitFor(() -> Game.currentScreen == lobby && ((Vector) field(lobby, "rooms")).size() == 2);
        for (int i = 0; i < roomIndex; i++) {
            press(8);
        }
        lobby.openSelected();
        waitFor(() -> LobbyScreen.level == 1 && ((Vector) field(lobby, "tables")).size() >= 3);
        // Table ids count from 1, so table n needs n-1 presses from the first table.
        for (int i = 1; i < tableId; i++) {
            press(8);
        }
        // The table's entry shows its screen before it places the seats (beginRound): wait for
        // that last step, or a quick leave is undone by the rest of the entry.
        BattleScreen.syncPositions.removeAllElements();
        lobby.openSelected();
        // syncPositions was emptied just before, so a non-empty list can only come from this
        // entry's beginRound.
        waitFor(() -> Game.currentScreen instanceof BattleScreen && BattleScreen.tableId == tableId
                && BattleScreen.syncPositions.size() > 0);
    }

    // ------------------------------------------------------------------ the test's own seat

    /** A second client: a socket that speaks the protocol (key exchange, cipher, frames). */
    static class Seat {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;
        byte[] key;
        int sendPos, receivePos;
        final Vector frames = new Vector();
        int id;
        byte room, table;

        Seat(String user) throws Exception {
            // This socket speaks the protocol directly, as a second client would.
            socket = new Socket("127.0.0.1", server.getPort());
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            key = Loopback.keyExchange(in, out);
            // Only this thread deciphers. receivePos must advance over every byte in arrival
            // order: command, length high byte, length low byte, then the payload.
            Thread reader = new Thread() {
                public void run() {
                    try {
                        while (true) {
                            byte cmd = decipher(in.readByte());
                            int len = (decipher(in.readByte()) & 0xFF) << 8;
                            len |= decipher(in.readByte()) & 0xFF;
                            byte[] payload = new byte[len];
                            in.readFully(payload);
                            for (int i = 0; i < len; i++) {
                                payload[i] = decipher(payload[i]);
                            }
                            synchronized (frames) {
                                frames.addElement(new Object[] { Byte.valueOf(cmd), payload });
                                frames.notifyAll();
                            }
                        }
                    } catch (IOException e) {
                        // closed
                    }
                }
            };
            // A daemon, so a read blocked after a test ends never keeps the JVM running. Closing
            // the socket ends the loop.
            reader.setDaemon(true);
            reader.start();
            send(Protocol.REGISTER, bytes(user, "pw"));
            expect(Protocol.REGISTER);
            send(Protocol.LOGIN, bytes(user, "pw", "1.9.1"));
            // The login answer is one byte, then the seat's player id.
            DataInputStream login = expect(Protocol.LOGIN);
            login.readByte();
            id = login.readInt();
            send(Protocol.LIST, bytes(Integer.valueOf(3)));
        }

        byte decipher(byte b) {
            // Each direction keeps its own position in the key, wrapping at the key's length. With
            // a 3-byte key, positions run 0, 1, 2, 0 and so on.
            byte plain = (byte) (b ^ key[receivePos]);
            receivePos = (receivePos + 1) % key.length;
            return plain;
        }

        /**
         * Synchronized, so frames from two threads never interleave and sendPos stays in step with
         * the bytes written.
         */
        synchronized void send(int cmd, byte[] payload) throws IOException {
            byte[] frame = new byte[3 + payload.length];
            frame[0] = (byte) cmd;
            // The length is 16 bits, high byte first: a 300-byte payload gives 0x01, 0x2C. The
            // three header bytes are ciphered along with the payload.
            frame[1] = (byte) (payload.length >> 8);
            frame[2] = (byte) payload.length;
            System.arraycopy(payload, 0, frame, 3, payload.length);
            for (int i = 0; i < frame.length; i++) {
                frame[i] = (byte) (frame[i] ^ key[sendPos]);
                sendPos = (sendPos + 1) % key.length;
            }
            out.write(frame);
            out.flush();
        }

        /** A table request: the room and table first. */
        void table(int cmd, Object... parts) throws IOException {
            Object[] all = new Object[parts.length + 2];
            all[0] = Byte.valueOf(room);
            all[1] = Byte.valueOf(table);
            System.arraycopy(parts, 0, all, 2, parts.length);
            send(cmd, bytes(all));
        }

        /** The next frame with this command (earlier frames of other commands stay queued). */
        DataInputStream expect(int cmd) throws Exception {
            // The deadline is per call. The queue is scanned again after every wake, so spurious
            // wakeups and frames of other commands just loop.
            long end = System.currentTimeMillis() + WAIT;
            synchronized (frames) {
                while (true) {
                    for (int i = 0; i < frames.size(); i++) {
                        Object[] f = (Object[]) frames.elementAt(i);
                        if (((Byte) f[0]).byteValue() == (byte) cmd) {
                            // Only the first matching frame is taken; later frames with the same
                            // command stay for the next expect.
                            frames.removeElementAt(i);
                            return new DataInputStream(new java.io.ByteArrayInputStream((byte[]) f[1]));
                        }
                    }
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) {
                        throw new AssertionError("seat " + id + " got no " + cmd);
                    }
                    frames.wait(left);
                }
            }
        }

        /** A table frame: its room and table are skipped. */
        DataInputStream expectTable(int cmd) throws Exception {
            DataInputStream d = expect(cmd);
            d.readByte();
            d.readByte();
            return d;
        }

        void join(int roomId, int tableId) throws Exception {
            room = (byte) roomId;
            table = (byte) tableId;
            // Join (8) with an empty password; returns once 10 arrives.
            send(8, bytes(Byte.valueOf(room), Byte.valueOf(table), ""));
            expect(10);
        }

        void close() throws IOException {
            socket.close();
        }
    }

    /**
     * Byte writes 1 byte, Integer 4 bytes big-endian, Boolean 1 byte, anything else a writeUTF
     * string. A bare int literal becomes an Integer, so a one-byte field must be passed as a Byte.
     */
    static byte[] bytes(Object... parts) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        for (Object p : parts) {
            if (p instanceof Byte) {
                o.writeByte(((Byte) p).byteValue());
            } else if (p instanceof Integer) {
                o.writeInt(((Integer) p).intValue());
            } else if (p instanceof Boolean) {
                o.writeBoolean(((Boolean) p).booleanValue());
            } else {
                o.writeUTF((String) p);
            }
        }
        return b.toByteArray();
    }

    /** A second seat in alice's table, ready. */
    static Seat readySeat(String name) throws Exception {
        final Seat seat = new Seat(name);
        seat.join(BattleScreen.roomId, BattleScreen.tableId);
        // Waits for alice's screen to show the seat before sending ready, then waits again until
        // it shows the seat as ready.
        waitFor(() -> BattleScreen.findPlayer(seat.id) != null);
        seat.table(16, Boolean.TRUE);
        waitFor(() -> BattleScreen.findPlayer(seat.id).ready);
        return seat;
    }

    /** A Phỏm deal (60) as a seat reads it: b seconds, b n, n cards. */
    static Vector hand(DataInputStream deal) throws IOException {
        deal.readByte();
        Vector hand = new Vector();
        // The count byte is signed, so a count above 127 would read as no cards.
        for (int i = deal.readByte(); i > 0; i--) {
            hand.addElement(Integer.valueOf(deal.readByte()));
        }
        return hand;
    }

    /** A Phỏm draw (63): the drawn card (62) goes into the seat's hand. */
    static void draw(Seat seat, Vector hand) throws Exception {
        seat.table(63);
        hand.addElement(Integer.valueOf(seat.expectTable(62).readByte()));
    }

    /** A Phỏm discard (21) of the first card of the seat's hand, once both seats have it (66). */
    static Integer discard(Seat seat, Vector hand, Seat other) throws Exception {
        Integer card = (Integer) hand.elementAt(0);
        hand.removeElementAt(0);
        seat.table(21, Byte.valueOf(card.byteValue()));
        // Both seats must see the discard (66) before the next move goes out, so that move cannot
        // overtake it.
        seat.expectTable(66);
        other.expectTable(66);
        return card;
    }

    /**
     * A result's money (15) as a seat reads it: each seat of the round's new money and change,
     * shown so on alice's screen; the winner gains the stake from each of the others.
     */
    static void assertStakePaid(Seat seat, int seats) throws Exception {
        // The stake is read from BattleScreen's static field turns.
        int stake = ((Integer) field(BattleScreen.class, "turns")).intValue();
        int sum = 0;
        int won = 0;
        for (int i = 0; i < seats; i++) {
            DataInputStream money = seat.expectTable(15);
            final int id = money.readInt();
            final int value = money.readInt();
            int change = money.readInt();
            // Each seat's new money equals START_MONEY plus its change for the round.
            assertEquals(TableService.START_MONEY + change, value);
            waitFor(() -> BattleScreen.findPlayer(id).value == value);
            sum += change;
            won = Math.max(won, change);
        }
        // Money only moves between seats. With a stake of 500 and 2 seats, the changes are +500
        // and -500: they sum to 0 and the largest is 500 × (2-1).
        assertEquals(0, sum);
        assertEquals(stake * (seats - 1), won);
    }

    static void leaveTable() throws Exception {
        BattleScreen.instance.leave();
        waitFor(() -> Game.currentScreen == LobbyScreen.getInstance());
    }

    // ------------------------------------------------------------------ lobby

    @Test
    public void a_pickGameListRoomsAndTablesJoinAndCreate() throws Exception {
        // The first table of the first room: alice arrives alone, so she is its owner.
        joinFromLobby(0, 0, 1);
        assertTrue(Game.currentScreen instanceof TienLenScreen);
        assertEquals(1, BattleScreen.roomId);
        assertTrue(BattleScreen.isOwner(me()));
        assertEquals("Ti\u1ebfn L\u00ean", Router.title);

        // Back to the table list, then open a new table with a password.
        leaveTable();
        final LobbyScreen lobby = LobbyScreen.getInstance();
        lobby.createTable();
        Game.inputDialog.inputField.setText("secret");
        new SendInputAction(lobby).run();
        waitFor(() -> Game.currentScreen instanceof TienLenScreen && BattleScreen.tableId == 4);

        // A wrong password is refused with the server's reason; the right one lets bob in.
        Seat bob = new Seat("bob1");
        // The room and table are set by hand because join would send an empty password.
        bob.room = BattleScreen.roomId;
        bob.table = 4;
        bob.send(8, bytes(Byte.valueOf(bob.room), Byte.valueOf(bob.table), "nope"));
        // The refusal comes back under 8 with false first.
        DataInputStream refused = bob.expect(8);
        assertFalse(refused.readBoolean());
        bob.send(8, bytes(Byte.valueOf(bob.room), Byte.valueOf(bob.table), "secret"));
        bob.expect(10);
        waitFor(() -> BattleScreen.findPlayer(bob.id) != null);
        bob.close();
        leaveTable();

        // Cờ Tướng goes as far as its room list.
        GamePickerScreen.getInstance().selectedIndex = 3;
        new OpenSelectedAction(GamePickerScreen.getInstance()).run();
        waitFor(() -> ((Vector) field(lobby, "rooms")).size() == 2 && LobbyScreen.mode == 3);
        lobby.openSelected();
        assertMessage(Strings.noTableScreen);
        // The message is shown and the lobby stays at the room list (level 0).
        assertEquals(0, LobbyScreen.level);
    }

    // ------------------------------------------------------------------ the table room

    @Test
    public void b_tableRoom() throws Exception {
        // The second room, so this table is not one an earlier test used.
        joinFromLobby(0, 1, 1);
        final Seat bob = new Seat("bob2");
        bob.join(BattleScreen.roomId, BattleScreen.tableId);
        waitFor(() -> BattleScreen.findPlayer(bob.id) != null);

        // Starting before everyone is ready: the client's own answer, and nothing is sent.
        BattleScreen.requestStart();
        assertMessage(Strings.notReadyMessage);

        // Ready (16), seen by the owner.
        bob.table(16, Boolean.TRUE);
        waitFor(() -> BattleScreen.findPlayer(bob.id).ready);

        // Chat (9) both ways.
        BattleScreen.instance.acceptText("xin chao");
        DataInputStream chat = bob.expectTable(9);
        // A chat frame carries the speaker's id first.
        assertEquals(me(), chat.readInt());
        assertEquals("xin chao", chat.readUTF());
        // The Integer 0 is written as 4 bytes ahead of the text.
        bob.table(9, Integer.valueOf(0), "chao");
        waitFor(() -> BattleScreen.findPlayer(bob.id).bubble != null);

        // The owner's stake (19): everyone's ready flag is cleared.
        Game.inputDialog.inputField.setText("500");
        new SendNumberAction().run();
        assertEquals(500, bob.expectTable(19).readInt());
        // Changing the stake clears bob's ready flag, as alice's screen shows.
        waitFor(() -> !BattleScreen.findPlayer(bob.id).ready);

        // Table options (56).
        new SendCodeAction(1).run();
        assertEquals(3, bob.expectTable(56).readByte());

        // Invite by name (18) goes out with the table's header: dave, outside the table, gets it
        // as a notice; an unknown name gets the stand-in's answer.
        Seat dave = new Seat("dave2");
        Game.inputDialog.inputField.setText("dave2");
        new MessageInputAction(true).run();
        DataInputStream notice = dave.expect(Protocol.SERVICE);
        notice.readByte();
        assertTrue(notice.readUTF().startsWith("alice "));
        dave.close();
        Game.inputDialog.inputField.setText("carol");
        new MessageInputAction(true).run();
        waitFor(() -> BattleScreen.messages.contains("Ng\u01b0\u1eddi ch\u01a1i kh\u00f4ng tr\u1ef1c tuy\u1ebfn"));

        // Kick (12): bob learns he was removed, the seat empties.
        new KickPlayerAction(BattleScreen.findPlayer(bob.id)).run();
        assertEquals(bob.id, bob.expectTable(12).readInt());
        waitFor(() -> BattleScreen.findPlayer(bob.id) == null);
        bob.close();

        // The back key asks first while a round runs; confirming leaves (28).
        final Seat carol = readySeat("carol2");
        BattleScreen.requestStart();
        waitFor(() -> BattleScreen.inRound);
        // carol's deal (20) shows that the round has started on her side.
        carol.expectTable(20);
        BattleScreen.instance.onBack();
        waitFor(() -> Game.dialog != null);
        assertEquals(squeeze(Strings.quitConfirm), dialogText());
        assertTrue(Game.currentScreen instanceof TienLenScreen);
        // The dialog's listener is run while the dialog is still open, as its confirm button would
        // do.
        Action confirm = (Action) field(Game.dialog, "listener");
        confirm.run();
        waitFor(() -> Game.currentScreen == LobbyScreen.getInstance());
        // The leave reaches carol as a removal (12) carrying alice's id.
        assertEquals(me(), carol.expectTable(12).readInt());
        carol.close();
    }

    // ------------------------------------------------------------------ Tiến Lên

    @Test
    public void c_tienLenRound() throws Exception {
        joinFromLobby(0, 0, 2);
        final TienLenScreen screen = TienLenScreen.getInstance();
        final Seat bob = readySeat("bob3");
        // The room's scroll before the round; it must be the same after the advance key.
        int roomX = Camera.getInstance().scrollX, roomY = Camera.getInstance().scrollY;
        new RequestStartTask().run();
        waitFor(() -> BattleScreen.inRound && ((Vector) field(screen, "hand")).size() == 13);
        DataInputStream deal = bob.expectTable(20);
        // After the skipped byte come bob's 13 cards, then the id of the seat that leads.
        deal.readByte();
        Vector bobHand = new Vector();
        for (int i = 0; i < 13; i++) {
            bobHand.addElement(Integer.valueOf(deal.readByte()));
        }
        final int first = deal.readInt();
        waitFor(() -> screen.activeSeat == first);

        // A chat line (9) during the round shows in a bubble over bob's seat: its left edge is drawn.
        bob.table(9, "chao");
        waitFor(() -> BattleScreen.findPlayer(bob.id).bubble != null);
        frame();
        Tooltip bubble = BattleScreen.findPlayer(bob.id).bubble;
        Image shot = Image.createImage(Game.width, Game.height);
        screen.paint(shot.getGraphics());
        int[] pixel = new int[1];
        // The bubble's x and y are its centre, so half its width and height back is its top-left
        // corner. The 0xFFFFFF mask drops the alpha.
        int bubbleX = ((Integer) field(bubble, "x")).intValue() - ((Integer) field(bubble, "width")).intValue() / 2;
        shot.getRGB(pixel, 0, 1, bubbleX, ((Integer) field(bubble, "y")).intValue() - bubble.height / 2, 1, 1);
        assertEquals(1, pixel[0] & 0xFFFFFF);

        // Playing out of turn gets the client's own answer.
        if (first != me()) {
            ((Card) ((Vector) field(screen, "hand")).elementAt(0)).selected = true;
            screen.playSelected();
            assertMessage(Strings.NOT_YOUR_TURN);
            ((Card) ((Vector) field(screen, "hand")).elementAt(0)).selected = false;
        }

        // At most 80 moves. If no result shows by then, the waitFor after the loop fails.
        for (int move = 0; move < 80 && !BattleScreen.resultShown; move++) {
            if (screen.activeSeat == me()) {
                frame();
                final Vector hand = (Vector) field(screen, "hand");
                Card[] trick = (Card[]) field(TienLenScreen.class, "trick");
                int owner = ((Integer) field(TienLenScreen.class, "trickOwner")).intValue();
                int pick = -1;
                // alice leads her first card on a clear trick, or on a trick she owns. On a single
                // card she plays her first card of higher value; otherwise she passes.
                if (trick.length == 0 || owner == me()) {
                    pick = 0;
                } else if (trick.length == 1) {
                    for (int i = 0; i < hand.size() && pick == -1; i++) {
                        if (((Card) hand.elementAt(i)).value > trick[0].value) {
                            pick = i;
                        }
                    }
                }
                if (pick == -1) {
                    screen.centerCommand.action.run(); // pass (49)
                } else {
                    // Keys: the cursor to the card (6), pick it (2), then the play key.
                    screen.cursorIndex = 0;
                    for (int i = 0; i < pick; i++) {
                        press(6);
                    }
                    press(2);
                    assertTrue(((Card) hand.elementAt(pick)).selected);
                    screen.rightCommand.action.run(); // play (21)
                }
                waitFor(() -> screen.activeSeat != me() || BattleScreen.resultShown);
            } else {
                // bob: leads his lowest card on a clear table, else passes.
                Card[] trick = (Card[]) field(TienLenScreen.class, "trick");
                int owner = ((Integer) field(TienLenScreen.class, "trickOwner")).intValue();
                // bob leads his lowest card number, but never beats a trick, so alice's plays
                // decide the round.
                if (trick.length == 0 || owner == bob.id) {
                    Integer low = (Integer) bobHand.elementAt(0);
                    for (int i = 1; i < bobHand.size(); i++) {
                        if (((Integer) bobHand.elementAt(i)).intValue() < low.intValue()) {
                            low = (Integer) bobHand.elementAt(i);
                        }
                    }
                    bobHand.removeElement(low);
                    // A play of count 1 followed by the card.
                    bob.table(21, Byte.valueOf((byte) 1), Byte.valueOf(low.byteValue()));
                } else {
                    bob.table(49);
                }
                waitFor(() -> screen.activeSeat != bob.id || BattleScreen.resultShown);
            }
        }
        waitFor(() -> BattleScreen.resultShown);
        // The round still counts as running until the advance key is used.
        assertTrue(BattleScreen.inRound);
        assertEquals(BattleScreen.advanceButton, screen.rightCommand);
        Player alicePlayer = BattleScreen.findPlayer(me());
        assertTrue(alicePlayer.value != TableService.START_MONEY);
        assertNotNull(bob.expectTable(53));
        assertNotNull(bob.expectTable(23));

        // The advance key goes back to the room.
        screen.rightCommand.action.run();
        assertFalse(BattleScreen.inRound);
        // The room is drawn where it was before the round.
        frame();
        assertEquals(roomX, Camera.getInstance().scrollX);
        assertEquals(roomY, Camera.getInstance().scrollY);
        bob.close();
        leaveTable();
    }

    // ------------------------------------------------------------------ Phỏm

    @Test
    public void d_phomRound() throws Exception {
        joinFromLobby(1, 0, 1);
        final PhomScreen screen = PhomScreen.getInstance();
        assertTrue(Game.currentScreen == screen);
        final Seat bob = readySeat("bob4");
        new RequestStartTask().run();
        Vector bobHand = hand(bob.expectTable(60));
        // alice (the owner) is first: her tenth card flies in, then the discard key is armed.
        framesUntil(() -> BattleScreen.inRound && screen.rightCommand == BattleScreen.enterButton);

        for (int turn = 0; turn < 20 && !BattleScreen.resultShown; turn++) {
            if (screen.activeSeat == me()) {
                // She draws only when the centre command exists and she is neither discarding nor
                // able to lay down.
                if (screen.centerCommand != null && screen.rightCommand != BattleScreen.enterButton && screen.rightCommand != field(screen, "winState")) {
                    screen.centerCommand.action.run(); // draw (63)
                    framesUntil(() -> screen.rightCommand == BattleScreen.enterButton || screen.rightCommand == field(screen, "winState"));
                }
                if (screen.rightCommand == field(screen, "winState")) {
                    screen.rightCommand.action.run(); // lay down (65)
                    framesUntil(() -> screen.rightCommand == BattleScreen.enterButton || BattleScreen.resultShown);
                    if (BattleScreen.resultShown) {
                        break;
                    }
                }
                // Mark one ungrouped card with key 2 and discard it with the turn key (21).
                Card[] hand = (Card[]) field(screen, "handTiles");
                int slot = -1;
                for (int i = 0; i < hand.length && slot == -1; i++) {
                    // Empty slots hold -1; a group of 0 means the card is in no group.
                    if (hand[i].value != -1 && hand[i].group == 0) {
                        slot = i;
                    }
                }
                screen.cursorSlot = slot;
                // The value is taken before the discard, since the slot changes afterwards.
                byte discarded = hand[slot].value;
                press(2);
                screen.rightCommand.action.run();
                framesUntil(() -> screen.activeSeat != me() || BattleScreen.resultShown);
                // The discard flies to alice's pile and leaves her hand; the pile shows it, also
                // after bob ate one of her cards.
                framesUntil(() -> !((Boolean) field(screen, "dragging")).booleanValue());
                Card[] pile = ((Card[][]) field(screen, "seatTiles"))[BattleScreen.seatOf(me())];
                int k = 0;
                // The discard sits in the first three slots of her pile, found even if bob's
                // eating moved her cards.
                while (k < 3 && pile[k] != null && pile[k].value != discarded) {
                    k++;
                }
                assertTrue(pile[k] != null && pile[k].value == discarded);
                // A fourth card in her pile means the piles are full and the round ends.
                if (pile[3] != null) {
                    framesUntil(() -> BattleScreen.resultShown); // bob's pile is full too
                }
            } else if (turn == 1) {
                // bob eats alice's discard (64) with his last two cards instead of drawing, then discards.
                byte last = ((Integer) bobHand.elementAt(bobHand.size() - 1)).byteValue();
                byte beforeLast = ((Integer) bobHand.elementAt(bobHand.size() - 2)).byteValue();
                bob.table(64, last, beforeLast, (byte) -1, (byte) -1, (byte) -1, (byte) 0);
                assertTrue(bob.expectTable(64).readBoolean());
                bob.table(21, Byte.valueOf(((Integer) bobHand.elementAt(0)).byteValue()));
                bobHand.removeElementAt(0);
                framesUntil(() -> screen.activeSeat != bob.id);
                framesUntil(() -> !((Boolean) field(screen, "dragging")).booleanValue());
            } else {
                draw(bob, bobHand);
                // From turn 6 bob lays down with nothing before each discard.
                if (turn >= 6) {
                    bob.table(65); // lay down nothing
                    bob.expectTable(65);
                }
                Integer card = (Integer) bobHand.elementAt(0);
                bobHand.removeElementAt(0);
                bob.table(21, Byte.valueOf(card.byteValue()));
                framesUntil(() -> screen.activeSeat != bob.id || BattleScreen.resultShown);
                // The discard flies to bob's pile.
                framesUntil(() -> !((Boolean) field(screen, "dragging")).booleanValue());
            }
        }
        framesUntil(() -> BattleScreen.resultShown);
        // alice laid down on the turn her pile held three again: she scores her cards, not -2.
        DataInputStream result = bob.expectTable(69);
        // The result holds one int per seat, in seat order, so the ints before alice's seat are
        // skipped.
        for (int i = 0; i < BattleScreen.seatOf(me()); i++) {
            result.readInt();
        }
        assertTrue(result.readInt() >= 0);
        assertStakePaid(bob, 2);
        assertNotNull(bob.expectTable(23));
        screen.rightCommand.action.run();
        assertFalse(BattleScreen.inRound);
        bob.close();
        leaveTable();

        // A round joined while it runs (72): carol and dave start one; alice joins after carol's
        // second discard, sees the piles and the eaten card as they stand, sees dave eat that
        // discard, follows the moves to the result, and is dealt in the next round.
        final Seat carol = new Seat("carol4");
        // Same room and table as bob's, which alice has just left.
        carol.join(bob.room, bob.table);
        final Seat dave = new Seat("dave4");
        dave.join(bob.room, bob.table);
        dave.table(16, Boolean.TRUE);
        carol.expectTable(16);
        carol.table(20);
        Vector carolHand = hand(carol.expectTable(60));
        Vector daveHand = hand(dave.expectTable(60));
        // carol, the starter, gets one extra card (62) after the deal.
        carolHand.addElement(Integer.valueOf(carol.expectTable(62).readByte()));
        Integer first = discard(carol, carolHand, dave);
        draw(dave, daveHand);
        Integer daveCard = discard(dave, daveHand, carol);
        draw(carol, carolHand);
        Integer eaten = discard(carol, carolHand, dave);
        joinFromLobby(1, 0, 1);
        final int carolAt = BattleScreen.seatOf(carol.id);
        final int daveAt = BattleScreen.seatOf(dave.id);
        // alice joins mid-round as a spectator. The round is caught up once dave's first discard
        // shows in his pile.
        waitFor(() -> BattleScreen.spectating && ((Card[][]) field(screen, "seatTiles"))[daveAt][0] != null);
        final Card[][] seen = (Card[][]) field(screen, "seatTiles");
        assertEquals(first.intValue(), seen[carolAt][0].value);
        assertEquals(eaten.intValue(), seen[carolAt][1].value);
        assertEquals(daveCard.intValue(), seen[daveAt][0].value);
        dave.table(64, ((Integer) daveHand.elementAt(1)).byteValue(), ((Integer) daveHand.elementAt(2)).byteValue(),
                (byte) -1, (byte) -1, (byte) -1, (byte) 0);
        assertTrue(dave.expectTable(64).readBoolean());
        // Eating moves carol's second discard into dave's eaten cards and clears its place in her
        // pile.
        framesUntil(() -> ((int[][]) field(screen, "pongTiles"))[daveAt][0] == eaten.intValue());
        assertEquals(first.intValue(), seen[carolAt][0].value);
        assertNull(seen[carolAt][1]);
        Seat[] seats = { dave, carol };
        Vector[] hands = { daveHand, carolHand };
        for (int turn = 0; turn < 6; turn++) {
            Seat seat = seats[turn % 2];
            // dave does not draw on turn 0, because he has just eaten.
            if (turn > 0) {
                draw(seat, hands[turn % 2]);
            }
            final Integer card = discard(seat, hands[turn % 2], seats[(turn + 1) % 2]);
            final int at = BattleScreen.seatOf(seat.id);
            // Each seat's next discard lands in the next pile slot: turn 0 lands in slot 1, turns
            // 2 and 3 in slot 2.
            final int slot = 1 + turn / 2;
            framesUntil(() -> seen[at][slot] != null && seen[at][slot].value == card.intValue());
        }
        framesUntil(() -> BattleScreen.resultShown);
        screen.rightCommand.action.run();
        dave.table(16, Boolean.TRUE);
        waitFor(() -> BattleScreen.findPlayer(dave.id).ready);
        framesUntil(() -> screen.rightCommand != null && screen.rightCommand.action instanceof ToggleReadyAction);
        screen.rightCommand.action.run(); // ready (16)
        // Every ready flag reaches carol, dave's first, so frames are read until alice's arrives.
        while (carol.expectTable(16).readInt() != me()) {
            // dave's ready flag first
        }
        carol.table(20);
        // alice is dealt in and no longer spectates once her ninth card slot holds a card.
        framesUntil(() -> !BattleScreen.spectating && ((Card[]) field(screen, "handTiles"))[8].value != -1);
        carol.close();
        dave.close();
        leaveTable();
    }

    /** Phỏm: alice's turn runs out in the discard phase: one discard goes out, and her turn ends. */
    @Test
    public void f_phomTurnTimesOut() throws Exception {
        joinFromLobby(1, 0, 2);
        final PhomScreen screen = PhomScreen.getInstance();
        final Seat bob = readySeat("bob4t");
        new RequestStartTask().run();
        bob.expectTable(60);
        framesUntil(() -> BattleScreen.inRound && screen.rightCommand == BattleScreen.enterButton);
        // startTime and Game.getTime are in milliseconds and turnTime in seconds: with a turnTime
        // of 20, the wait lasts past 21000 ms.
        while (Game.getTime() - screen.startTime <= (BattleScreen.turnTime + 1) * 1000L) {
            Thread.sleep(100);
        }
        // Counted from here, so only the discard sent by the timeout is measured.
        int sent = server.movesSent;
        // A few frames let the screen notice the lapsed turn and send its one discard.
        frame();
        frame();
        frame();
        // The discard frame carries bob's id first, then alice's.
        DataInputStream discard = bob.expectTable(66);
        assertEquals(bob.id, discard.readInt());
        assertEquals(me(), discard.readInt());
        framesUntil(() -> screen.activeSeat == bob.id);
        assertEquals(1, server.movesSent - sent);
        bob.close();
        leaveTable();
    }

    /** Phỏm: the owner, who holds the round's marker, leaves during the round; alice's table still paints. */
    @Test
    public void e_phomMarkerHolderLeaves() throws Exception {
        joinFromLobby(1, 0, 3);
        // Joining and leaving first gives the table a room id. Once alice has left, carol joins it
        // alone and becomes its owner.
        byte room = BattleScreen.roomId;
        leaveTable();
        final Seat carol = new Seat("carol4m");
        carol.join(room, 3);
        joinFromLobby(1, 0, 3);
        final PhomScreen screen = PhomScreen.getInstance();
        framesUntil(() -> screen.rightCommand != null && screen.rightCommand.action instanceof ToggleReadyAction);
        screen.rightCommand.action.run(); // ready (16)
        carol.expectTable(16);
        carol.table(20);
        framesUntil(() -> BattleScreen.inRound && ((Card[]) field(screen, "handTiles"))[8].value != -1);
        // carol leaves (28) mid-round while she holds the round's marker.
        carol.send(28, new byte[0]);
        waitFor(() -> BattleScreen.findPlayer(carol.id) == null);
        // The test passes if painting after that leave does not throw.
        screen.paint(Image.createImage(Game.width, Game.height).getGraphics());
        carol.close();
        leaveTable();
    }

    // ------------------------------------------------------------------ Caro

    @Test
    public void g_caroRound() throws Exception {
        joinFromLobby(2, 0, 1);
        final CaroScreen screen = CaroScreen.getInstance();
        assertTrue(Game.currentScreen == screen);
        final Seat bob = readySeat("bob5");
        new RequestStartTask().run();
        DataInputStream start = bob.expectTable(25);
        // The start frame (25) carries the id of the seat that plays first: alice.
        assertEquals(me(), start.readInt());
        framesUntil(() -> BattleScreen.inRound && Board.myTurn);
        final Board board = (Board) field(CaroScreen.class, "board");
        // An entry of the table's menu chosen with the centre key does only what it does: on
        // alice's turn the help, and no stone goes down.
        chooseByKeys(Strings.helpLabel);
        assertMessage(Strings.tableHelp[LobbyScreen.mode]);
        // Choosing help from the menu must leave no move pending.
        assertNull(field(board, "sentMove"));

        for (int k = 0; k < 5; k++) {
            // alice: stone k of row 0. The first by keys (the cursor starts at 10,10), the rest by taps.
            if (k == 0) {
                // From 10,10, ten presses each of 4 and 2 bring the cursor to 0,0.
                for (int i = 0; i < 10; i++) {
                    press(4);
                    press(2);
                }
                press(5); // choose the cell and place the stone
            } else {
                int cell = ((Integer) field(board, "cell")).intValue();
                int left = ((Integer) field(board, "left")).intValue();
                int top = ((Integer) field(board, "top")).intValue();
                // The centre of cell (k, 0): with cell 20, left 5 and k 2, x is 5 + 40 + 10 = 55.
                Game.pointerX = left + k * cell + cell / 2;
                Game.pointerY = top + cell / 2;
                Game.pointerReleased = true;
                screen.update();
                Game.pointerReleased = true;
                screen.update();
            }
            DataInputStream move = bob.expectTable(21);
            assertEquals(me(), move.readInt());
            // The move frame is the mover's id, a byte skipped here, then x and y.
            move.readByte();
            assertEquals(k, move.readByte());
            assertEquals(0, move.readByte());
            // The fifth stone in row 0 ends the round, so bob does not answer it.
            if (k == 4) {
                break;
            }
            framesUntil(() -> screen.activeSeat == bob.id);
            // Out of turn: the client's own answer.
            press(8);
            press(5);
            assertMessage(Strings.NOT_YOUR_TURN);
            if (k == 0) {
                // Off turn, leaving's confirm stays; cancelled, alice stays at the table.
                chooseByKeys(Strings.leaveGame);
                assertMessage(Strings.quitConfirm);
            }
            // bob answers far away on row 10.
            bob.table(21, Byte.valueOf((byte) k), Byte.valueOf((byte) 10));
            assertEquals(bob.id, bob.expectTable(21).readInt());
            framesUntil(() -> Board.myTurn);
        }
        framesUntil(() -> BattleScreen.resultShown);
        assertNotNull(bob.expectTable(23));
        assertTrue(board.isFinished());
        assertStakePaid(bob, 2);
        screen.rightCommand.action.run();
        assertFalse(BattleScreen.inRound);
        bob.close();
        leaveTable();
    }
}
