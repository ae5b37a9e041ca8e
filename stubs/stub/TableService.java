/*
 * The stand-in's table service (module MODULE_TABLE): rooms and tables kept in memory, four seats
 * a table, a shuffled deck dealt for each round, moves relayed to the other seats, and a round's
 * end when a hand is empty or five stones stand in a row, where each loser pays the winner the
 * stake. A seat taken while a Phỏm round runs is shown the round as it stands (72) and plays from
 * the next. It checks no rule beyond what the client needs to go on (whose turn it is, that the
 * cards played are in the hand, that a Caro cell is free). Layouts:
 * read off PacketHandler, LobbyScreen, TableSender and
 * the table screens. Not the real server.
 */
package stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import Nothing.Protocol;

public class TableService {
    public static final int SEATS = 4;
    /** Games as the client's game picker numbers them. */
    public static final int TIEN_LEN = 0, PHOM = 1, CARO = 2, CHESS = 3;
    public static final int TURN_SECONDS = 30;
    public static final int START_MONEY = 10000;

    /** One room of a game; its id is unique over all games (game * 10 + n). */
    public static class Room {
        public final byte id;
        public final int game;
        public final String name;
        public final int stake;
        public final Vector tables = new Vector();

        Room(int id, int game, String name, int stake) {
            this.id = (byte) id;
            this.game = game;
            this.name = name;
            this.stake = stake;
        }
    }

    /** One table and the state of its round. */
    public static class Table {
        public final Room room;
        public final byte id;
        public String password = "";
        public int stake;
        public int ownerId = -1;
        public final StandInServer.Session[] seats = new StandInServer.Session[SEATS];
        public final boolean[] ready = new boolean[SEATS];
        public final int[] money = new int[SEATS];
        public boolean playing;
        /** The seats dealt into the running round (a seat taken while it runs plays from the next). */
        public final boolean[] inRound = new boolean[SEATS];
        public int turn = -1;
        // Tiến Lên and Phỏm
        public final Vector[] hands = new Vector[SEATS];
        public byte[] trick = new byte[0];
        public int trickSeat = -1;
        public final boolean[] passed = new boolean[SEATS];
        // Phỏm
        public Vector deck = new Vector();
        public final int[] discards = new int[SEATS];
        public final int[][] piles = new int[SEATS][4];
        public final int[][] eaten = new int[SEATS][3];
        public final boolean[] laid = new boolean[SEATS];
        public int lastDiscard = -1;
        public int lastDiscardSeat = -1;
        public boolean drawn;
        public int firstSeat;
        // Caro
        public byte[][] board;

        Table(Room room, int id) {
            this.room = room;
            this.id = (byte) id;
            this.stake = room.stake;
            for (int i = 0; i < SEATS; i++) {
                hands[i] = new Vector();
            }
        }

        int seatOf(StandInServer.Session s) {
            for (int i = 0; i < SEATS; i++) {
                if (seats[i] == s) {
                    return i;
                }
            }
            return -1;
        }

        int count() {
            int n = 0;
            for (int i = 0; i < SEATS; i++) {
                if (seats[i] != null) {
                    n++;
                }
            }
            return n;
        }

        int maxSeats() {
            return room.game == CARO || room.game == CHESS ? 2 : SEATS;
        }

        int idAt(int seat) {
            return seats[seat] == null ? -1 : seats[seat].account.id;
        }

        int inRoundCount() {
            int n = 0;
            for (int i = 0; i < SEATS; i++) {
                if (inRound[i]) {
                    n++;
                }
            }
            return n;
        }

        /** The next seat of the round after seat that has not passed (Tiến Lên), or the next seat of the round. */
        int next(int seat, boolean skipPassed) {
            for (int k = 1; k <= SEATS; k++) {
                int i = (seat + k) % SEATS;
                if (inRound[i] && !(skipPassed && passed[i])) {
                    return i;
                }
            }
            return seat;
        }
    }

    private final Vector rooms = new Vector();
    private final StandInServer server;
    private final Random random;

    public TableService(StandInServer server, Random random) {
        this.server = server;
        this.random = random;
        String[] names = { "Ph\u00f2ng 1", "Ph\u00f2ng 2" };
        for (int game = 0; game < 4; game++) {
            for (int n = 0; n < names.length; n++) {
                Room room = new Room(game * 10 + n + 1, game, names[n], 100 * (n + 1));
                for (int t = 1; t <= 3; t++) {
                    room.tables.addElement(new Table(room, t));
                }
                rooms.addElement(room);
            }
        }
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one table-module request. */
    public synchronized void dispatch(StandInServer.Session session, byte cmd, DataInputStream in) throws IOException {
        if (cmd == 7) {
            onList(session, in.readByte());
            return;
        }
        if (cmd == 8) {
            onJoin(session, in.readByte(), in.readByte(), in.readUTF());
            return;
        }
        if (cmd == 28) {
            leave(session);
            return;
        }
        if (cmd == 6) {
            leave(session);
            return;
        }
        if (in.available() < 2) {
            return;
        }
        byte roomId = in.readByte();
        byte tableId = in.readByte();
        Table t = findTable(roomId, tableId);
        if (t == null) {
            return;
        }
        int seat = t.seatOf(session);
        if (seat == -1) {
            return;
        }
        switch (cmd) {
            case 16:
                onReady(t, seat, in.readBoolean());
                return;
            case 20:
                onStart(t, seat);
                return;
            case 19:
                onStake(t, seat, in.readInt());
                return;
            case 56:
                onOption(t, seat, in.readByte());
                return;
            case 9:
                onChat(t, seat, in.readUTF());
                return;
            case 11:
                return; // an invite by id: nobody outside the table hears it in the stand-in
            case 18:
                onInvite(t, seat, in.readUTF());
                return;
            case 12:
                onKick(t, seat, in.readInt());
                return;
            case 53:
                return; // the deal's acknowledgement
            default:
                break;
        }
        if (!t.playing) {
            return;
        }
        if (t.room.game == TIEN_LEN) {
            tienLen(t, seat, cmd, in);
        } else if (t.room.game == CARO) {
            caro(t, seat, cmd, in);
        } else if (t.room.game == PHOM) {
            phom(t, seat, cmd, in);
        }
    }

    /** A session gone (hung up or left): its seat is freed and the others told. */
    public synchronized void leave(StandInServer.Session session) throws IOException {
        for (int r = 0; r < rooms.size(); r++) {
            Room room = (Room) rooms.elementAt(r);
            for (int k = 0; k < room.tables.size(); k++) {
                Table t = (Table) room.tables.elementAt(k);
                int seat = t.seatOf(session);
                if (seat != -1) {
                    removeSeat(t, seat, false);
                }
            }
        }
    }

    // ---------------------------------------------------------------- lobby

    private Table findTable(byte roomId, byte tableId) {
        Room room = findRoom(roomId);
        if (room == null) {
            return null;
        }
        for (int k = 0; k < room.tables.size(); k++) {
            Table t = (Table) room.tables.elementAt(k);
            if (t.id == tableId) {
                return t;
            }
        }
        return null;
    }

    private Room findRoom(byte roomId) {
        for (int r = 0; r < rooms.size(); r++) {
            Room room = (Room) rooms.elementAt(r);
            if (room.id == roomId) {
                return room;
            }
        }
        return null;
    }

    /** 7: v < 0 rooms of game -1-v; v >= 0 tables of room v. */
    private void onList(StandInServer.Session session, byte v) throws IOException {
        StandInServer.Reply out = new StandInServer.Reply();
        if (v < 0) {
            int game = -1 - v;
            Vector list = new Vector();
            for (int r = 0; r < rooms.size(); r++) {
                Room room = (Room) rooms.elementAt(r);
                if (room.game == game) {
                    list.addElement(room);
                }
            }
            out.writeByte(0);
            out.writeByte(list.size());
            for (int i = 0; i < list.size(); i++) {
                Room room = (Room) list.elementAt(i);
                out.writeByte(room.id);
                out.writeUTF(room.name);
                out.writeByte(room.tables.size());
                out.writeInt(room.stake);
            }
        } else {
            Room room = findRoom(v);
            out.writeByte(1);
            out.writeByte(v);
            int n = room == null ? 0 : room.tables.size();
            out.writeByte(n);
            for (int k = 0; k < n; k++) {
                Table t = (Table) room.tables.elementAt(k);
                out.writeByte(t.id);
                out.writeByte(t.count());
                out.writeByte(t.maxSeats());
                out.writeBoolean(t.playing);
                out.writeBoolean(t.password.length() > 0);
                out.writeInt(t.stake);
            }
        }
        session.send((byte) 7, out);
    }

    /** 8: join table (room, table, password); table -1 opens a new one. */
    private void onJoin(StandInServer.Session session, byte roomId, byte tableId, String password) throws IOException {
        Room room = findRoom(roomId);
        if (room == null) {
            refuse(session, "Kh\u00f4ng c\u00f3 ph\u00f2ng n\u00e0y");
            return;
        }
        Table t;
        if (tableId == -1) {
            t = new Table(room, room.tables.size() + 1);
            t.password = password;
            room.tables.addElement(t);
        } else {
            t = findTable(roomId, tableId);
        }
        if (t == null) {
            refuse(session, "Kh\u00f4ng c\u00f3 b\u00e0n n\u00e0y");
            return;
        }
        if (t.password.length() > 0 && !t.password.equals(password)) {
            refuse(session, "Sai m\u1eadt kh\u1ea9u");
            return;
        }
        if (t.seatOf(session) != -1) {
            sendEntry(t, session);
            return;
        }
        leave(session);
        int seat = -1;
        for (int i = 0; i < t.maxSeats(); i++) {
            if (t.seats[i] == null) {
                seat = i;
                break;
            }
        }
        if (seat == -1 || t.playing && t.room.game != PHOM) {
            refuse(session, "B\u00e0n \u0111\u00e3 \u0111\u1ea7y");
            return;
        }
        t.seats[seat] = session;
        t.ready[seat] = false;
        t.money[seat] = START_MONEY;
        if (t.ownerId == -1) {
            t.ownerId = session.account.id;
        }
        sendEntry(t, session);
        if (t.playing) {
            sendRound(t, session);
        }
        StandInServer.Reply out = header(t);
        out.writeByte(seat);
        writeSeat(out, t, seat);
        sendOthers(t, seat, (byte) 11, out);
    }

    private void refuse(StandInServer.Session session, String reason) throws IOException {
        StandInServer.Reply out = new StandInServer.Reply();
        out.writeBoolean(false);
        out.writeUTF(reason);
        session.send((byte) 8, out);
    }

    /** 10: the table as the joiner sees it. */
    private void sendEntry(Table t, StandInServer.Session session) throws IOException {
        StandInServer.Reply out = header(t);
        out.writeInt(t.ownerId);
        out.writeInt(t.stake);
        out.writeByte(t.room.game);
        for (int i = 0; i < SEATS; i++) {
            writeSeat(out, t, i);
        }
        session.send((byte) 10, out);
    }

    /** 72: the running Phỏm round as it stands, for a seat taken while it runs. */
    private void sendRound(Table t, StandInServer.Session session) throws IOException {
        StandInServer.Reply out = header(t);
        out.writeByte(TURN_SECONDS);
        out.writeInt(t.idAt(t.turn));
        out.writeInt(t.lastDiscardSeat == -1 ? -1 : t.idAt(t.lastDiscardSeat));
        for (int i = 0; i < SEATS; i++) {
            for (int k = 0; k < 4; k++) {
                out.writeByte(t.piles[i][k]);
            }
        }
        for (int i = 0; i < SEATS; i++) {
            for (int k = 0; k < 3; k++) {
                out.writeByte(t.eaten[i][k]);
            }
        }
        out.writeInt(t.idAt(t.firstSeat));
        session.send((byte) 72, out);
    }

    private void writeSeat(StandInServer.Reply out, Table t, int i) throws IOException {
        out.writeInt(t.idAt(i));
        if (t.seats[i] != null) {
            out.writeUTF(t.seats[i].account.user);
            out.writeUTF(t.seats[i].account.user);
            out.writeBoolean(t.ready[i]);
            out.writeInt(t.money[i]);
        }
    }

    /** Frees a seat; the others are told (12), and the player too when removed by the owner. */
    private void removeSeat(Table t, int seat, boolean kicked) throws IOException {
        int id = t.idAt(seat);
        StandInServer.Reply out = header(t);
        out.writeInt(id);
        sendOthers(t, kicked ? -1 : seat, (byte) 12, out);
        t.seats[seat] = null;
        t.ready[seat] = false;
        t.inRound[seat] = false;
        t.hands[seat].removeAllElements();
        if (t.playing && t.inRoundCount() < 2) {
            t.playing = false;
            endRound(t, "");
        }
        if (t.ownerId == id) {
            t.ownerId = -1;
            for (int i = 0; i < SEATS; i++) {
                if (t.seats[i] != null) {
                    t.ownerId = t.idAt(i);
                    StandInServer.Reply newOwner = header(t);
                    newOwner.writeInt(t.ownerId);
                    sendAll(t, (byte) 13, newOwner);
                    break;
                }
            }
        }
    }

    // ---------------------------------------------------------------- the room

    private void onReady(Table t, int seat, boolean ready) throws IOException {
        t.ready[seat] = ready;
        StandInServer.Reply out = header(t);
        out.writeInt(t.idAt(seat));
        out.writeBoolean(ready);
        sendAll(t, (byte) 16, out);
    }

    private void onStake(Table t, int seat, int stake) throws IOException {
        if (t.idAt(seat) != t.ownerId || t.playing || stake < 0) {
            return;
        }
        t.stake = stake;
        for (int i = 0; i < SEATS; i++) {
            t.ready[i] = false;
        }
        StandInServer.Reply out = header(t);
        out.writeInt(stake);
        sendAll(t, (byte) 19, out);
    }

    private void onOption(Table t, int seat, byte option) throws IOException {
        if (t.idAt(seat) != t.ownerId) {
            return;
        }
        StandInServer.Reply out = header(t);
        out.writeByte(option);
        sendAll(t, (byte) 56, out);
    }

    private void onChat(Table t, int seat, String text) throws IOException {
        StandInServer.Reply out = header(t);
        out.writeInt(t.idAt(seat));
        out.writeUTF(text);
        sendOthers(t, seat, (byte) 9, out);
    }

    /** 18: an invite by name, shown to that player wherever he is as a text notice (SERVICE). */
    private void onInvite(Table t, int seat, String name) throws IOException {
        StandInServer.Account a = server.findAccount(name);
        StandInServer.Session other = a == null ? null : server.city.sessionOf(a.id);
        if (other == null) {
            message(t, seat, "Ng\u01b0\u1eddi ch\u01a1i kh\u00f4ng tr\u1ef1c tuy\u1ebfn");
            return;
        }
        StandInServer.Reply out = new StandInServer.Reply();
        out.writeByte(0); // no service kind of its own: a message to show
        out.writeUTF(nameAt(t, seat) + " m\u1eddi b\u1ea1n v\u00e0o " + t.room.name + ", b\u00e0n " + t.id);
        other.send(Protocol.SERVICE, out);
    }

    private void onKick(Table t, int seat, int playerId) throws IOException {
        if (t.idAt(seat) != t.ownerId || playerId == t.ownerId) {
            return;
        }
        for (int i = 0; i < SEATS; i++) {
            if (t.idAt(i) == playerId) {
                removeSeat(t, i, true);
            }
        }
    }

    /** 20: the owner starts once another player sits and every other player is ready. */
    private void onStart(Table t, int seat) throws IOException {
        if (t.idAt(seat) != t.ownerId || t.playing) {
            message(t, seat, "Ch\u1ec9 ch\u1ee7 b\u00e0n b\u1eaft \u0111\u1ea7u \u0111\u01b0\u1ee3c");
            return;
        }
        int others = 0;
        for (int i = 0; i < SEATS; i++) {
            if (t.seats[i] != null && i != seat) {
                if (!t.ready[i]) {
                    message(t, seat, "Ch\u01b0a \u0111\u1ee7 ng\u01b0\u1eddi s\u1eb5n s\u00e0ng");
                    return;
                }
                others++;
            }
        }
        if (others == 0) {
            message(t, seat, "Ch\u01b0a \u0111\u1ee7 ng\u01b0\u1eddi s\u1eb5n s\u00e0ng");
            return;
        }
        t.playing = true;
        for (int i = 0; i < SEATS; i++) {
            t.inRound[i] = t.seats[i] != null;
            t.passed[i] = false;
            t.laid[i] = false;
            t.discards[i] = 0;
            java.util.Arrays.fill(t.piles[i], -1);
            java.util.Arrays.fill(t.eaten[i], -1);
            t.hands[i].removeAllElements();
        }
        t.trick = new byte[0];
        t.trickSeat = -1;
        if (t.room.game == TIEN_LEN) {
            dealTienLen(t);
        } else if (t.room.game == CARO) {
            t.board = new byte[20][20];
            t.turn = seat;
            StandInServer.Reply out = header(t);
            out.writeInt(t.idAt(seat));
            out.writeByte(TURN_SECONDS);
            sendAll(t, (byte) 25, out);
        } else if (t.room.game == PHOM) {
            dealPhom(t, seat);
        } else {
            t.playing = false;
        }
    }

    private void message(Table t, int seat, String text) throws IOException {
        StandInServer.Reply out = header(t);
        out.writeUTF(text);
        t.seats[seat].send((byte) 54, out);
    }

    /** The round is over: 23 to everyone, and nobody is ready but the owner. */
    private void endRound(Table t, String text) throws IOException {
        t.playing = false;
        t.turn = -1;
        for (int i = 0; i < SEATS; i++) {
            t.ready[i] = false;
        }
        StandInServer.Reply out = header(t);
        out.writeUTF(text);
        sendAll(t, (byte) 23, out);
    }

    private String nameAt(Table t, int seat) {
        return t.seats[seat] == null ? "" : t.seats[seat].account.user;
    }

    // ---------------------------------------------------------------- Tiến Lên

    private Vector shuffledDeck() {
        Vector deck = new Vector();
        for (int v = 0; v < 52; v++) {
            deck.addElement(Integer.valueOf(v));
        }
        for (int i = deck.size() - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            Object o = deck.elementAt(i);
            deck.setElementAt(deck.elementAt(j), i);
            deck.setElementAt(o, j);
        }
        return deck;
    }

    private void dealTienLen(Table t) throws IOException {
        Vector deck = shuffledDeck();
        int first = -1;
        int lowest = 99;
        for (int i = 0; i < SEATS; i++) {
            for (int k = 0; k < 13; k++) {
                int v = ((Integer) deck.elementAt(i * 13 + k)).intValue();
                if (t.seats[i] != null) {
                    t.hands[i].addElement(Integer.valueOf(v));
                    if (v < lowest) {
                        lowest = v;
                        first = i;
                    }
                }
            }
        }
        t.turn = first;
        for (int i = 0; i < SEATS; i++) {
            if (t.seats[i] == null) {
                continue;
            }
            StandInServer.Reply out = header(t);
            out.writeByte(TURN_SECONDS);
            for (int k = 0; k < 13; k++) {
                out.writeByte(((Integer) t.hands[i].elementAt(k)).intValue());
            }
            out.writeInt(t.idAt(first));
            t.seats[i].send((byte) 20, out);
        }
    }

    private void tienLen(Table t, int seat, byte cmd, DataInputStream in) throws IOException {
        if (cmd == 21) {
            byte[] cards = new byte[in.readByte()];
            in.readFully(cards);
            if (seat != t.turn || cards.length == 0 || !inHand(t, seat, cards)) {
                message(t, seat, seat != t.turn ? "Ch\u01b0a \u0111\u1ebfn l\u01b0\u1ee3t b\u1ea1n" : "Kh\u00f4ng c\u00f3 c\u00e1c qu\u00e2n n\u00e0y");
                return;
            }
            for (int i = 0; i < cards.length; i++) {
                t.hands[seat].removeElement(Integer.valueOf(cards[i]));
            }
            t.trick = cards;
            t.trickSeat = seat;
            if (t.hands[seat].isEmpty()) {
                relayPlay(t, seat, cards, seat);
                endTienLen(t, seat);
                return;
            }
            t.turn = t.next(seat, true);
            relayPlay(t, seat, cards, t.turn);
        } else if (cmd == 49) {
            if (seat != t.turn || t.trickSeat == -1 || t.trickSeat == seat) {
                message(t, seat, "Kh\u00f4ng b\u1ecf l\u01b0\u1ee3t \u0111\u01b0\u1ee3c");
                return;
            }
            t.passed[seat] = true;
            int next = t.next(seat, true);
            boolean cleared = next == t.trickSeat;
            if (cleared) {
                for (int i = 0; i < SEATS; i++) {
                    t.passed[i] = false;
                }
                t.trick = new byte[0];
                t.trickSeat = -1;
            }
            t.turn = next;
            StandInServer.Reply out = header(t);
            out.writeInt(t.idAt(seat));
            out.writeInt(t.idAt(next));
            out.writeBoolean(cleared);
            sendAll(t, (byte) 49, out);
        }
    }

    private boolean inHand(Table t, int seat, byte[] cards) {
        for (int i = 0; i < cards.length; i++) {
            if (!t.hands[seat].contains(Integer.valueOf(cards[i]))) {
                return false;
            }
        }
        return true;
    }

    private void relayPlay(Table t, int seat, byte[] cards, int next) throws IOException {
        StandInServer.Reply out = header(t);
        out.writeInt(t.idAt(seat));
        out.writeByte(cards.length);
        out.write(cards);
        out.writeInt(t.idAt(next));
        sendAll(t, (byte) 21, out);
    }

    /** Each other seat of the round pays the winner the stake: every seat's change. */
    private int[] settle(Table t, int winner) {
        int[] delta = new int[SEATS];
        for (int i = 0; i < SEATS; i++) {
            if (t.inRound[i] && i != winner) {
                delta[i] = -t.stake;
                delta[winner] += t.stake;
            }
        }
        for (int i = 0; i < SEATS; i++) {
            t.money[i] += delta[i];
        }
        return delta;
    }

    /** 15 to every seat: each seat of the round's new money and its change (Phỏm and Caro). */
    private void sendMoney(Table t, int[] delta) throws IOException {
        for (int i = 0; i < SEATS; i++) {
            if (t.inRound[i]) {
                StandInServer.Reply out = header(t);
                out.writeInt(t.idAt(i));
                out.writeInt(t.money[i]);
                out.writeInt(delta[i]);
                sendAll(t, (byte) 15, out);
            }
        }
    }

    /** The winner emptied the hand: every hand is shown, money moves by the cards left. */
    private void endTienLen(Table t, int winner) throws IOException {
        int[] delta = settle(t, winner);
        for (int i = 0; i < SEATS; i++) {
            if (t.seats[i] == null) {
                continue;
            }
            StandInServer.Reply out = header(t);
            out.writeInt(t.idAt(i));
            for (int k = 0; k < 13; k++) {
                out.writeByte(k < t.hands[i].size() ? ((Integer) t.hands[i].elementAt(k)).intValue() : -1);
            }
            sendAll(t, (byte) 53, out);
        }
        for (int i = 0; i < SEATS; i++) {
            if (t.seats[i] == null) {
                continue;
            }
            StandInServer.Reply out = header(t);
            out.writeInt(t.idAt(i));
            out.writeByte(t.hands[i].size());
            out.writeInt(t.money[i]);
            out.writeInt(delta[i]);
            sendAll(t, (byte) 51, out);
        }
        endRound(t, nameAt(t, winner) + " th\u1eafng");
    }

    // ---------------------------------------------------------------- Caro

    private void caro(Table t, int seat, byte cmd, DataInputStream in) throws IOException {
        if (cmd != 21 && cmd != 22) {
            return;
        }
        int x = in.readByte();
        int y = in.readByte();
        if (seat != t.turn) {
            message(t, seat, "Ch\u01b0a \u0111\u1ebfn l\u01b0\u1ee3t b\u1ea1n");
            return;
        }
        if (x < 0 || y < 0 || x >= 20 || y >= 20 || t.board[x][y] != 0) {
            message(t, seat, "\u00d4 n\u00e0y \u0111\u00e3 c\u00f3 qu\u00e2n");
            return;
        }
        t.board[x][y] = (byte) (seat + 1);
        int next = t.next(seat, false);
        boolean five = fiveInRow(t.board, x, y);
        t.turn = five ? -1 : next;
        StandInServer.Reply out = header(t);
        out.writeInt(t.idAt(seat));
        out.writeByte(2);
        out.writeByte(x);
        out.writeByte(y);
        out.writeInt(five ? -1 : t.idAt(next));
        sendAll(t, (byte) 21, out);
        if (five) {
            sendMoney(t, settle(t, seat));
            endRound(t, nameAt(t, seat) + " th\u1eafng");
        }
    }

    static boolean fiveInRow(byte[][] board, int x, int y) {
        int[][] dirs = { { 1, 0 }, { 0, 1 }, { 1, 1 }, { 1, -1 } };
        byte who = board[x][y];
        for (int d = 0; d < 4; d++) {
            int run = 1;
            for (int sign = -1; sign <= 1; sign += 2) {
                int cx = x + sign * dirs[d][0], cy = y + sign * dirs[d][1];
                while (cx >= 0 && cy >= 0 && cx < 20 && cy < 20 && board[cx][cy] == who) {
                    run++;
                    cx += sign * dirs[d][0];
                    cy += sign * dirs[d][1];
                }
            }
            if (run >= 5) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- Phỏm

    /**
     * Nine cards to every seat (60); the first player then gets a tenth as a drawn card (62) and
     * starts by discarding.
     */
    private void dealPhom(Table t, int ownerSeat) throws IOException {
        t.deck = shuffledDeck();
        t.firstSeat = ownerSeat;
        t.lastDiscard = -1;
        t.lastDiscardSeat = -1;
        for (int i = 0; i < SEATS; i++) {
            if (t.seats[i] == null) {
                continue;
            }
            for (int k = 0; k < 9; k++) {
                t.hands[i].addElement(t.deck.elementAt(0));
                t.deck.removeElementAt(0);
            }
        }
        t.turn = ownerSeat;
        for (int i = 0; i < SEATS; i++) {
            if (t.seats[i] == null) {
                continue;
            }
            StandInServer.Reply out = header(t);
            out.writeByte(TURN_SECONDS);
            out.writeByte(t.hands[i].size());
            for (int k = 0; k < t.hands[i].size(); k++) {
                out.writeByte(((Integer) t.hands[i].elementAt(k)).intValue());
            }
            out.writeInt(t.idAt(ownerSeat));
            out.writeInt(t.idAt(ownerSeat));
            t.seats[i].send((byte) 60, out);
        }
        t.drawn = false;
        draw(t, ownerSeat);
    }

    /** Gives the seat the top card of the deck (62, to that seat only). */
    private void draw(Table t, int seat) throws IOException {
        Integer card = (Integer) t.deck.elementAt(0);
        t.deck.removeElementAt(0);
        t.hands[seat].addElement(card);
        t.drawn = true;
        StandInServer.Reply out = header(t);
        out.writeByte(card.intValue());
        t.seats[seat].send((byte) 62, out);
    }

    private void phom(Table t, int seat, byte cmd, DataInputStream in) throws IOException {
        if (seat != t.turn) {
            if (cmd == 68) {
                StandInServer.Reply out = header(t);
                out.writeByte(0);
                t.seats[seat].send((byte) 68, out);
            }
            return;
        }
        switch (cmd) {
            case 63: { // draw
                if (t.drawn || t.deck.isEmpty()) {
                    return;
                }
                draw(t, seat);
                return;
            }
            case 21: { // discard
                int card = in.readByte();
                if (!t.drawn || !t.hands[seat].removeElement(Integer.valueOf(card))) {
                    StandInServer.Reply out = header(t);
                    out.writeInt(t.idAt(seat));
                    out.writeInt(t.idAt(seat));
                    out.writeByte(-1);
                    out.writeByte(t.discards[seat]);
                    t.seats[seat].send((byte) 66, out);
                    return;
                }
                int slot = t.discards[seat]++;
                t.piles[seat][slot] = card;
                t.lastDiscard = card;
                t.lastDiscardSeat = seat;
                t.drawn = false;
                int next = t.next(seat, false);
                boolean over = true;
                for (int i = 0; i < SEATS; i++) {
                    if (t.inRound[i] && t.discards[i] < 4) {
                        over = false;
                    }
                }
                // Each eat leaves a pile one card short (see case 64): the round also ends before
                // a seat that has discarded four would discard a fifth.
                over = over || t.discards[next] >= 4;
                t.turn = next;
                StandInServer.Reply out = header(t);
                out.writeInt(t.idAt(next));
                out.writeInt(t.idAt(seat));
                out.writeByte(card);
                out.writeByte(slot);
                sendAll(t, (byte) 66, out);
                if (over || t.hands[seat].isEmpty()) {
                    endPhom(t);
                }
                return;
            }
            case 64: { // eat the last discard
                byte[] cards = new byte[5];
                in.readFully(cards);
                in.readByte();
                int used = 0;
                boolean ok = t.lastDiscard != -1 && !t.drawn;
                for (int i = 0; i < 5 && ok; i++) {
                    if (cards[i] != -1) {
                        used++;
                        ok = t.hands[seat].contains(Integer.valueOf(cards[i]));
                    }
                }
                if (ok) {
                    t.hands[seat].addElement(Integer.valueOf(t.lastDiscard));
                    int k = 0;
                    while (k < 2 && t.eaten[seat][k] != -1) {
                        k++;
                    }
                    t.eaten[seat][k] = t.lastDiscard;
                    t.lastDiscard = -1;
                    t.drawn = true;
                    // The piles move as the client moves them (PhomScreen.onEat): the
                    // marker's last discard takes the eaten card's place, so the marker's pile
                    // (the discarder's, when the marker's is empty) is one card shorter.
                    int from = t.lastDiscardSeat;
                    int slot = t.discards[from] - 1;
                    int marker = t.discards[t.firstSeat] > 0 ? t.firstSeat : from;
                    int top = --t.discards[marker];
                    t.piles[from][slot] = t.piles[marker][top];
                    t.piles[marker][top] = -1;
                }
                StandInServer.Reply out = header(t);
                out.writeBoolean(ok);
                out.writeByte(used);
                out.writeInt(t.idAt(t.firstSeat));
                out.writeByte(t.discards[t.firstSeat]); // the marker's next slot
                sendAll(t, (byte) 64, out);
                return;
            }
            case 65: { // lay down
                Vector laid = new Vector();
                while (in.available() > 0) {
                    byte card = in.readByte();
                    if (card != -1 && t.hands[seat].removeElement(Integer.valueOf(card))) {
                        laid.addElement(Integer.valueOf(card));
                    }
                }
                t.laid[seat] = true;
                StandInServer.Reply out = header(t);
                out.writeBoolean(true);
                out.writeInt(t.idAt(seat));
                out.writeBoolean(t.hands[seat].isEmpty());
                out.writeByte(laid.size());
                for (int i = 0; i < laid.size(); i++) {
                    out.writeByte(((Integer) laid.elementAt(i)).intValue());
                }
                sendAll(t, (byte) 65, out);
                if (t.hands[seat].isEmpty()) {
                    endPhom(t);
                }
                return;
            }
            case 67: { // send a card to a shown meld: the last byte is the card sent
                byte card = -1;
                while (in.available() > 0) {
                    card = in.readByte();
                }
                boolean ok = card != -1 && t.hands[seat].removeElement(Integer.valueOf(card));
                StandInServer.Reply out = header(t);
                out.writeBoolean(ok);
                out.writeByte(card);
                sendAll(t, (byte) 67, out);
                return;
            }
            case 68: {
                StandInServer.Reply out = header(t);
                out.writeByte(0);
                t.seats[seat].send((byte) 68, out);
                return;
            }
            default:
                return;
        }
    }

    /** Points: the ranks (ace 1 .. king 13) of the cards left; -2 for a player who laid no meld. */
    private void endPhom(Table t) throws IOException {
        StandInServer.Reply out = header(t);
        int best = -1;
        int bestPoints = 1000;
        int[] points = new int[SEATS];
        for (int i = 0; i < SEATS; i++) {
            if (!t.inRound[i]) {
                points[i] = -1;
                continue;
            }
            int handPoints = 0;
            for (int k = 0; k < t.hands[i].size(); k++) {
                handPoints += ((Integer) t.hands[i].elementAt(k)).intValue() / 4 + 1;
            }
            points[i] = t.laid[i] ? handPoints : -2;
            if (points[i] >= 0 && points[i] < bestPoints) {
                bestPoints = points[i];
                best = i;
            }
        }
        for (int i = 0; i < SEATS; i++) {
            out.writeInt(points[i]);
        }
        for (int i = 0; i < SEATS; i++) {
            int n = Math.min(t.hands[i].size(), 11);
            out.writeByte(n);
            for (int k = 0; k < n; k++) {
                out.writeByte(((Integer) t.hands[i].elementAt(k)).intValue());
            }
        }
        sendAll(t, (byte) 69, out);
        if (best != -1) {
            sendMoney(t, settle(t, best));
        }
        endRound(t, best == -1 ? "" : nameAt(t, best) + " th\u1eafng");
    }

    // ---------------------------------------------------------------- sending

    private StandInServer.Reply header(Table t) throws IOException {
        StandInServer.Reply out = new StandInServer.Reply();
        out.writeByte(t.room.id);
        out.writeByte(t.id);
        return out;
    }

    private void sendAll(Table t, byte cmd, StandInServer.Reply out) throws IOException {
        sendOthers(t, -1, cmd, out);
    }

    private void sendOthers(Table t, int except, byte cmd, StandInServer.Reply out) throws IOException {
        for (int i = 0; i < SEATS; i++) {
            if (t.seats[i] != null && i != except) {
                try {
                    t.seats[i].send(cmd, out);
                } catch (IOException e) {
                    // that seat's connection is gone; leave() frees it when its session closes
                }
            }
        }
    }
}
