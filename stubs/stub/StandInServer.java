/*
 * Stand-in game server, for playing the client locally and for tests. It is NOT the real game
 * server and rebuilds none of it: a plain TCP server on 127.0.0.1 that speaks the client's framing
 * and its -27 key exchange exactly as PacketReader and NetworkConnection do, keeps accounts and
 * players in memory, and answers each request of the client's account steps (register, log in,
 * build the avatar) with the reply that the client's PacketHub reads, computed from the request
 * and its state. Command ids and layouts: Nothing.Protocol.
 *
 * Start (after `mvn test-compile`):  java -cp target/classes:target/test-classes stub.StandInServer [port]
 * The port is the first argument, else the system property standin.port, else the port of the
 * shipped server list /servers.txt (the client's setting). Tests: new StandInServer(0).start(), getPort().
 * -Dstandin.music=true offers music track 1 after each login (the client's music prompt).
 * -Dstandin.park=true starts the park's arrow challenge a few seconds after a player enters a city region.
 *
 * To answer another command: add a case to dispatch() and one method for it, reading the request
 * from `in` and answering with session.send(id, reply) built from a Reply. Ids 0..127 mean different
 * things in different parts of the game (farm, park, card tables, ...): dispatch() hands them to
 * dispatchModule(), which switches on session.module (set by the handler that enters that part).
 */
package stub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import Nothing.Protocol;

public class StandInServer {

    /** Where a new account stands before it first moves (region index as WorldScreen.enterRegion takes it). */
    public static final byte START_REGION = 0;
    public static final byte START_SUB = 0;
    public static final short START_X = 200;
    public static final short START_Y = 200;

    /** One account, kept for the life of the server. */
    public static class Account {
        public final String user;
        public String password;
        public final int id;
        /** Avatar mode and parts; parts is null until the avatar is built. */
        public byte mode;
        public short[] parts;
        public byte region = START_REGION;
        public byte sub = START_SUB;
        public short x = START_X;
        public short y = START_Y;
        public byte level = 1;
        public byte hp = 100;
        public short spriteId = 0;

        Account(String user, String password, int id) {
            this.user = user;
            this.password = password;
            this.id = id;
        }
    }

    /** One item of the catalogue the server hands out at login (Protocol.ITEMS). */
    public static class ItemDef {
        public final short id;
        public final byte category;
        public final byte mode;
        public final String name;
        public final int price;
        public final int price2;
        public final int shopId;
        public final short style;
        public byte status;

        public ItemDef(int id, int category, int mode, String name, int price, int price2, int shopId, int style) {
            this.id = (short) id;
            this.category = (byte) category;
            this.mode = (byte) mode;
            this.name = name;
            this.price = price;
            this.price2 = price2;
            this.shopId = shopId;
            this.style = (short) style;
        }
    }

    /**
     * The item catalogue: for the avatar builder two clothes of each slot (categories 50, 20, 10,
     * 30; mode 0 = for both avatar modes) and the fixed part 4; for the shop (shop 0) two goods;
     * for the exchange (shop 99) one.
     */
    public final Vector items = new Vector();

    {
        items.addElement(new ItemDef(4, 0, 0, "Body", 0, 0, -1, 0));
        items.addElement(new ItemDef(11, 10, 0, "Trousers", 0, 0, -1, 0));
        items.addElement(new ItemDef(12, 10, 0, "Skirt", 0, 0, -1, 0));
        items.addElement(new ItemDef(21, 20, 0, "Shirt", 0, 0, -1, 0));
        items.addElement(new ItemDef(22, 20, 0, "Jacket", 0, 0, -1, 0));
        items.addElement(new ItemDef(31, 30, 0, "Round face", 0, 0, -1, 0));
        items.addElement(new ItemDef(32, 30, 0, "Long face", 0, 0, -1, 0));
        items.addElement(new ItemDef(51, 50, 0, "Short hair", 0, 0, -1, 1));
        items.addElement(new ItemDef(52, 50, 0, "Long hair", 0, 0, -1, 2));
        items.addElement(new ItemDef(41, 40, 0, "Flower", 100, 0, 0, 0));
        items.addElement(new ItemDef(42, 40, 0, "Cake", 200, 1, 0, 0));
        // The exchange (shop 99, CityService.NPC_EXCHANGE): WorldScreen.showItemChoices labels its
        // goods "exchange", and ConfirmExchangeAction trades for one with -38.
        items.addElement(new ItemDef(43, 40, 0, "Ring", 150, 0, 99, 0));
    }

    /**
     * The items a home can hold, sent after the table entries in ITEMS: s k, k x (s id, b kind,
     * utf name, i price); kind 2 is a building (HomeScreen.openTileMenu).
     */
    public final Vector homeItems = new Vector();

    {
        homeItems.addElement(new ItemDef(201, 1, 0, "Chair", 0, 0, -1, 0));
        homeItems.addElement(new ItemDef(202, 1, 0, "Lamp", 0, 0, -1, 0));
        homeItems.addElement(new ItemDef(203, 2, 0, "Shed", 0, 0, -1, 0));
    }

    public ItemDef findItem(int id) {
        for (int i = 0; i < items.size(); i++) {
            ItemDef d = (ItemDef) items.elementAt(i);
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    /**
     * ITEMS = s n, n x (s id, b category, b mode, b status, utf name, i price, i price2, i shop, s style),
     * then the table shop's entries (CityService.writeEntries), then the home's items.
     */
    protected void sendItems(Session session) throws IOException {
        Reply reply = new Reply();
        reply.writeShort(items.size());
        for (int i = 0; i < items.size(); i++) {
            ItemDef d = (ItemDef) items.elementAt(i);
            reply.writeShort(d.id);
            reply.writeByte(d.category);
            reply.writeByte(d.mode);
            reply.writeByte(d.status);
            reply.writeUTF(d.name);
            reply.writeInt(d.price);
            reply.writeInt(d.price2);
            reply.writeInt(d.shopId);
            reply.writeShort(d.style);
        }
        city.writeEntries(reply);
        reply.writeShort(homeItems.size());
        for (int i = 0; i < homeItems.size(); i++) {
            ItemDef d = (ItemDef) homeItems.elementAt(i);
            reply.writeShort(d.id);
            reply.writeByte(d.category);
            reply.writeUTF(d.name);
            reply.writeInt(d.price);
        }
        session.send(Protocol.ITEMS, reply);
    }

    private final int requestedPort;
    private ServerSocket serverSocket;
    private Thread acceptThread;
    private final Random random = new Random();
    /** The card and board tables (TableService). */
    protected final TableService tables = new TableService(this, random);
    /** The city map, its social features and the park (CityService). */
    public final CityService city = new CityService(this, random);
    /** The farms (FarmService): request 60 enters the farm module. */
    public final FarmService farm = new FarmService(this);
    /** user -> Account */
    public final Hashtable accounts = new Hashtable();
    /** open sessions (Session) */
    public final Vector sessions = new Vector();
    private int nextId = 1000;
    /** The support hotline the server gives out (SERVICE kind 5). */
    public String hotline = "0123456789";
    /** Support messages received (SERVICE kind 4), as "user: text". */
    public final Vector supportMessages = new Vector();
    /** owner id (Integer) -> Home */
    public final Hashtable homes = new Hashtable();

    /** Home ids of the client (HomeStore.HOME_*): the requests, and the replies under the same id. */
    public static final byte HOME_ENTER = -65, HOME_PLACE = -74, HOME_MOVE = -66, HOME_REMOVE = -72,
            HOME_STYLE = -70, HOME_KICK = -67, HOME_ANSWER = -75, HOME_ADD = -71;
    /** The map a home is drawn on (HomeScreen.enterMap loads region mapId + 1). */
    public static final byte HOME_MAP = 30;
    /** Where HomeScreen.enterMap stands one who enters a home (tile 2, 3), in pixels. */
    public static final short HOME_X = 48, HOME_Y = 72;

    /** Parts of the game in which ids 0..127 are read differently (Session.module). */
    public static final int MODULE_NONE = 0, MODULE_CITY = 1, MODULE_HOME = 2, MODULE_PARK = 3,
            MODULE_FARM = 4, MODULE_TABLE = 5;

    /** A player's home: its style values, level, the items placed in it and its stock. */
    public static class Home {
        public final int owner;
        public byte mapId = HOME_MAP;
        public byte level = 1;
        public short[] options = new short[0];
        public byte optionsPart;
        /** placed items: short[]{item, tileX, tileY, transform} */
        public final Vector items = new Vector();
        /** item id (Integer) -> count (Integer) */
        public final Hashtable stock = new Hashtable();
        /** answers to the home's input dialogs, "slot/id: text" */
        public final Vector answers = new Vector();

        Home(int owner) {
            this.owner = owner;
        }
    }

    public StandInServer(int port) {
        this.requestedPort = port;
    }

    /** Binds 127.0.0.1:port (0 = a free port) and accepts clients on a background thread. */
    public synchronized void start() throws IOException {
        serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
        acceptThread = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "stand-in accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        Vector open = (Vector) sessions.clone();
        for (int i = 0; i < open.size(); i++) {
            ((Session) open.elementAt(i)).close();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session session = new Session(socket);
                sessions.addElement(session);
                Thread t = new Thread(session, "stand-in session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Creates an account (tests may also call it directly). Returns null if the user exists. */
    public synchronized Account createAccount(String user, String password) {
        if (accounts.containsKey(user)) {
            return null;
        }
        Account account = new Account(user, password, nextId++);
        accounts.put(user, account);
        return account;
    }

    public Account findAccount(String user) {
        return (Account) accounts.get(user);
    }

    // ---------------------------------------------------------------- dispatch, one method a command

    /** Answers one request; unknown commands are logged and dropped. */
    protected void dispatch(Session session, byte cmd, DataInputStream in) throws IOException {
        switch (cmd) {
            case Protocol.CLIENT_ID:
                onClientId(session, in);
                break;
            case Protocol.REGISTER:
                onRegister(session, in);
                break;
            case Protocol.LOGIN:
                onLogin(session, in);
                break;
            case Protocol.AVATAR:
                onAvatar(session, in);
                break;
            case Protocol.SERVICE:
                onService(session, in);
                break;
            case Protocol.MUSIC:
                onMusic(session, in);
                break;
            case Protocol.LIST:
                // GamePickerScreen.openGame: a game was picked; its lobby then asks with table command 7.
                in.readInt();
                session.module = MODULE_TABLE;
                break;
            case HOME_ENTER:
                onHomeEnter(session, in);
                break;
            case HOME_PLACE:
                onHomePlace(session, in);
                break;
            case HOME_MOVE:
                onHomeMove(session, in);
                break;
            case HOME_REMOVE:
                onHomeRemove(session, in);
                break;
            case HOME_STYLE:
                onHomeStyle(session, in);
                break;
            case HOME_KICK:
                onHomeKick(session, in);
                break;
            case HOME_ANSWER:
                onHomeAnswer(session, in);
                break;
            case HOME_ADD:
                onHomeAdd(session, in);
                break;
            default:
                if (city.dispatch(session, cmd, in)) {
                    break;
                }
                if (farm.dispatch(session, cmd, in)) {
                    break;
                }
                if (cmd >= 0) {
                    dispatchModule(session, cmd, in);
                } else {
                    System.out.println("stand-in: no answer for command " + cmd);
                }
        }
    }

    /** Ids 0..127, by the part of the game the session is in. */
    protected void dispatchModule(Session session, byte cmd, DataInputStream in) throws IOException {
        switch (session.module) {
            case MODULE_TABLE:
                tables.dispatch(session, cmd, in);
                break;
            default:
                System.out.println("stand-in: no answer for command " + cmd + " in module " + session.module);
        }
    }

    /** CLIENT_ID: i id. Remembered for the session; no reply. */
    protected void onClientId(Session session, DataInputStream in) throws IOException {
        session.clientId = in.readInt();
    }

    /** REGISTER: utf user, utf password -> b result, utf message. */
    protected void onRegister(Session session, DataInputStream in) throws IOException {
        String user = in.readUTF();
        String password = in.readUTF();
        Reply reply = new Reply();
        if (user.trim().length() == 0 || password.length() == 0) {
            reply.writeByte(Protocol.FAILED);
            reply.writeUTF("User name and password must not be empty.");
        } else if (createAccount(user, password) == null) {
            reply.writeByte(Protocol.FAILED);
            reply.writeUTF("The user name " + user + " is taken.");
        } else {
            reply.writeByte(Protocol.OK);
            reply.writeUTF("Account " + user + " created.");
        }
        session.send(Protocol.REGISTER, reply);
    }

    /** LOGIN: utf user, utf password, utf version -> b result; OK/NO_AVATAR: PLAYER [WORLD]; else utf message. */
    protected void onLogin(Session session, DataInputStream in) throws IOException {
        String user = in.readUTF();
        String password = in.readUTF();
        in.readUTF(); // client version, not checked
        Account account = findAccount(user);
        Reply reply = new Reply();
        if (account == null || !account.password.equals(password)) {
            reply.writeByte(Protocol.FAILED);
            reply.writeUTF("Wrong user name or password.");
            session.send(Protocol.LOGIN, reply);
            return;
        }
        session.account = account;
        sendItems(session);
        if (account.parts == null) {
            reply.writeByte(Protocol.NO_AVATAR);
            writePlayer(reply, account);
        } else {
            reply.writeByte(Protocol.OK);
            writePlayer(reply, account);
            writeWorld(reply, session);
        }
        session.send(Protocol.LOGIN, reply);
        if (account.parts != null) {
            enterCity(session);
        }
    }

    /** AVATAR: b mode, b n, [s code]n -> b result; OK: WORLD; else utf message. */
    protected void onAvatar(Session session, DataInputStream in) throws IOException {
        byte mode = in.readByte();
        int count = in.readByte();
        short[] parts = new short[Math.max(count, 0)];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = in.readShort();
        }
        Reply reply = new Reply();
        if (session.account == null) {
            reply.writeByte(Protocol.FAILED);
            reply.writeUTF("Log in first.");
        } else if (parts.length == 0) {
            reply.writeByte(Protocol.FAILED);
            reply.writeUTF("The avatar has no parts.");
        } else {
            session.account.mode = mode;
            session.account.parts = parts;
            reply.writeByte(Protocol.OK);
            writeWorld(reply, session);
        }
        session.send(Protocol.AVATAR, reply);
        if (session.account != null && session.account.parts != null) {
            enterCity(session);
        }
    }

    /** SERVICE: b kind, utf text -> b kind, utf text (5: the hotline; 4: the support message's receipt). */
    protected void onService(Session session, DataInputStream in) throws IOException {
        byte kind = in.readByte();
        String text = in.readUTF();
        Reply reply = new Reply();
        reply.writeByte(kind);
        if (kind == 5) {
            reply.writeUTF(hotline);
        } else if (kind == 4) {
            String from = session.account == null ? "?" : session.account.user;
            supportMessages.addElement(from + ": " + text);
            reply.writeUTF("Message " + supportMessages.size() + " received.");
        } else {
            System.out.println("stand-in: no answer for service request " + kind);
            return;
        }
        session.send(Protocol.SERVICE, reply);
    }

    // ---------------------------------------------------------------- home (HomeStore, HomeHandler)

    public synchronized Home homeOf(int owner) {
        Home home = (Home) homes.get(Integer.valueOf(owner));
        if (home == null) {
            home = new Home(owner);
            homes.put(Integer.valueOf(owner), home);
        }
        return home;
    }

    /** The sessions standing in the given home. */
    protected Vector sessionsInHome(int owner) {
        Vector in = new Vector();
        Vector open = (Vector) sessions.clone();
        for (int i = 0; i < open.size(); i++) {
            Session s = (Session) open.elementAt(i);
            if (s.module == MODULE_HOME && s.homeOwner == owner) {
                in.addElement(s);
            }
        }
        return in;
    }

    /** Sends the reply to everyone in the session's home. */
    protected void sendToHome(Session session, byte cmd, Reply reply) throws IOException {
        Vector in = sessionsInHome(session.homeOwner);
        for (int i = 0; i < in.size(); i++) {
            ((Session) in.elementAt(i)).send(cmd, reply);
        }
    }

    protected short[] findItem(Home home, int item, int tileX, int tileY) {
        for (int i = 0; i < home.items.size(); i++) {
            short[] it = (short[]) home.items.elementAt(i);
            if (it[0] == item && it[1] == tileX && it[2] == tileY) {
                return it;
            }
        }
        return null;
    }

    /**
     * HOME_ENTER: i owner, b tileX, b tileY -> b mapId, i owner, s n, [b option]n, b level,
     * s m, m x (s item, b tileX, b tileY, b transform), then b k, k x PLAYER (the others inside,
     * at their place in the home). The others inside see him arrive (51); the owner there gets the
     * visitors (-67).
     */
    protected void onHomeEnter(Session session, DataInputStream in) throws IOException {
        int owner = in.readInt();
        in.readByte();
        in.readByte();
        Home home = homeOf(owner);
        city.left(session);
        session.module = MODULE_HOME;
        session.homeOwner = owner;
        Reply reply = new Reply();
        reply.writeByte(home.mapId);
        reply.writeInt(owner);
        reply.writeShort(home.options.length);
        for (int i = 0; i < home.options.length; i++) {
            reply.writeByte(home.options[i]);
        }
        reply.writeByte(home.level);
        reply.writeShort(home.items.size());
        for (int i = 0; i < home.items.size(); i++) {
            short[] it = (short[]) home.items.elementAt(i);
            reply.writeShort(it[0]);
            reply.writeByte(it[1]);
            reply.writeByte(it[2]);
            reply.writeByte(it[3]);
        }
        Vector others = sessionsInHome(owner);
        others.removeElement(session);
        for (int i = others.size() - 1; i >= 0; i--) {
            Account a = ((Session) others.elementAt(i)).account;
            if (a == null || a.parts == null) {
                others.removeElementAt(i);
            }
        }
        reply.writeByte(Math.min(others.size(), 127));
        for (int i = 0; i < others.size() && i < 127; i++) {
            writePlayer(reply, ((Session) others.elementAt(i)).account, HOME_X, HOME_Y);
        }
        session.send(HOME_ENTER, reply);
        Reply arrival = new Reply();
        writePlayer(arrival, session.account, HOME_X, HOME_Y);
        for (int i = 0; i < others.size(); i++) {
            ((Session) others.elementAt(i)).send(CityService.ARRIVE, arrival);
        }
        sendVisitors(owner);
    }

    /** -67 to the owner when he stands in his home: b 1, s n, n x (i id, b status 1), the others inside. */
    protected void sendVisitors(int owner) throws IOException {
        Vector inside = sessionsInHome(owner);
        Session ownerSession = null;
        for (int i = inside.size() - 1; i >= 0; i--) {
            Session s = (Session) inside.elementAt(i);
            if (s.account != null && s.account.id == owner) {
                ownerSession = s;
            }
            if (s.account == null || s == ownerSession) {
                inside.removeElementAt(i);
            }
        }
        if (ownerSession == null) {
            return;
        }
        Reply reply = new Reply();
        reply.writeByte(1);
        reply.writeShort(inside.size());
        for (int i = 0; i < inside.size(); i++) {
            reply.writeInt(((Session) inside.elementAt(i)).account.id);
            reply.writeByte(1);
        }
        ownerSession.send(HOME_KICK, reply);
    }

    /**
     * The player leaves the home he stands in (CityService.left): those inside see him go (53), the
     * owner there gets -67.
     */
    public void leaveHome(Session session) throws IOException {
        if (session.module != MODULE_HOME || session.account == null) {
            return;
        }
        int owner = session.homeOwner;
        session.module = MODULE_NONE;
        session.homeOwner = -1;
        Vector inside = sessionsInHome(owner);
        Reply gone = new Reply();
        gone.writeInt(session.account.id);
        for (int i = 0; i < inside.size(); i++) {
            ((Session) inside.elementAt(i)).send(CityService.LEAVE, gone);
        }
        sendVisitors(owner);
    }

    /** HOME_PLACE: s item, b tileX, b tileY, b transform, b kind -> to all inside: s item, b tileX, b tileY. */
    protected void onHomePlace(Session session, DataInputStream in) throws IOException {
        short item = in.readShort();
        byte tileX = in.readByte();
        byte tileY = in.readByte();
        byte transform = in.readByte();
        in.readByte();
        if (session.module != MODULE_HOME) {
            return;
        }
        homeOf(session.homeOwner).items.addElement(new short[]{item, tileX, tileY, transform});
        Reply reply = new Reply();
        reply.writeShort(item);
        reply.writeByte(tileX);
        reply.writeByte(tileY);
        sendToHome(session, HOME_PLACE, reply);
    }

    /**
     * HOME_MOVE: s item, b fromX, b fromY, b toX, b toY, b transform -> to all inside: s item,
     * b tileX, b tileY where the item now stands (unmoved if it was not found).
     */
    protected void onHomeMove(Session session, DataInputStream in) throws IOException {
        short item = in.readShort();
        byte fromX = in.readByte();
        byte fromY = in.readByte();
        byte toX = in.readByte();
        byte toY = in.readByte();
        byte transform = in.readByte();
        if (session.module != MODULE_HOME) {
            return;
        }
        short[] it = findItem(homeOf(session.homeOwner), item, fromX, fromY);
        Reply reply = new Reply();
        reply.writeShort(item);
        if (it != null) {
            it[1] = toX;
            it[2] = toY;
            it[3] = transform;
            reply.writeByte(toX);
            reply.writeByte(toY);
        } else {
            reply.writeByte(fromX);
            reply.writeByte(fromY);
        }
        sendToHome(session, HOME_MOVE, reply);
    }

    /** HOME_REMOVE: s item, b tileX, b tileY. No reply (the client removes it at once). */
    protected void onHomeRemove(Session session, DataInputStream in) throws IOException {
        short item = in.readShort();
        byte tileX = in.readByte();
        byte tileY = in.readByte();
        if (session.module == MODULE_HOME) {
            Home home = homeOf(session.homeOwner);
            home.items.removeElement(findItem(home, item, tileX, tileY));
        }
    }

    /** HOME_STYLE: b part, b n, [s value]n. Stored as the home's style values; no reply. */
    protected void onHomeStyle(Session session, DataInputStream in) throws IOException {
        byte part = in.readByte();
        short[] values = new short[Math.max(in.readByte(), 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readShort();
        }
        if (session.module == MODULE_HOME) {
            Home home = homeOf(session.homeOwner);
            home.optionsPart = part;
            home.options = values;
        }
    }

    /**
     * HOME_KICK: i player id -> the kicked player leaves the home (leaveHome) for his place in the
     * city (50 WORLD, as CityService.onEnter answers); the owner gets -67 (sendVisitors).
     */
    protected void onHomeKick(Session session, DataInputStream in) throws IOException {
        int id = in.readInt();
        if (session.module != MODULE_HOME) {
            return;
        }
        Vector inside = sessionsInHome(session.homeOwner);
        for (int i = 0; i < inside.size(); i++) {
            Session visitor = (Session) inside.elementAt(i);
            if (visitor.account != null && visitor.account.id == id && visitor != session) {
                leaveHome(visitor);
                Reply world = new Reply();
                writeWorld(world, visitor);
                visitor.send(CityService.ENTER, world);
                visitor.module = MODULE_CITY;
                city.arrived(visitor);
                return;
            }
        }
        sendVisitors(session.homeOwner);
    }

    /** HOME_ANSWER: i slot, b id, utf text. Kept with the home; no reply. */
    protected void onHomeAnswer(Session session, DataInputStream in) throws IOException {
        int slot = in.readInt();
        byte id = in.readByte();
        String text = in.readUTF();
        if (session.module == MODULE_HOME) {
            homeOf(session.homeOwner).answers.addElement(slot + "/" + id + ": " + text);
        }
    }

    /** HOME_ADD: i item, i count. Added to the stock of the player's own home; no reply. */
    protected void onHomeAdd(Session session, DataInputStream in) throws IOException {
        int item = in.readInt();
        int count = in.readInt();
        if (session.account == null) {
            return;
        }
        Home home = homeOf(session.account.id);
        Integer had = (Integer) home.stock.get(Integer.valueOf(item));
        home.stock.put(Integer.valueOf(item), Integer.valueOf((had == null ? 0 : had.intValue()) + count));
    }

    /** The player now stands in its region of the city: the others there see it arrive. */
    protected void enterCity(Session session) throws IOException {
        session.module = MODULE_CITY;
        session.homeOwner = -1;
        city.arrived(session);
        if (musicAtLogin) {
            Reply prompt = new Reply();
            prompt.writeByte(1);
            prompt.writeUTF(trackName(1));
            prompt.writeInt(0);
            session.send(Protocol.MUSIC, prompt);
        }
    }

    /** Offer track 1 after each login (the client's music prompt). Off unless set. */
    public boolean musicAtLogin = Boolean.getBoolean("standin.music");

    public static String trackName(int track) {
        return "Track " + track;
    }

    /** MUSIC: b track -> b track, utf name, i len, [b]len: a short MIDI tune made for that track. */
    protected void onMusic(Session session, DataInputStream in) throws IOException {
        byte track = in.readByte();
        byte[] midi = midiTune(track);
        Reply reply = new Reply();
        reply.writeByte(track);
        reply.writeUTF(trackName(track));
        reply.writeInt(midi.length);
        reply.write(midi);
        session.send(Protocol.MUSIC, reply);
    }

    /** A standard MIDI file of eight notes, the scale starting at a note set by the track number. */
    static byte[] midiTune(int track) throws IOException {
        try {
            javax.sound.midi.Sequence seq = new javax.sound.midi.Sequence(javax.sound.midi.Sequence.PPQ, 4);
            javax.sound.midi.Track t = seq.createTrack();
            int[] steps = {0, 2, 4, 5, 7, 9, 11, 12};
            int base = 48 + (track & 0x0F);
            for (int i = 0; i < steps.length; i++) {
                t.add(new javax.sound.midi.MidiEvent(new javax.sound.midi.ShortMessage(
                        javax.sound.midi.ShortMessage.NOTE_ON, 0, base + steps[i], 90), i * 4L));
                t.add(new javax.sound.midi.MidiEvent(new javax.sound.midi.ShortMessage(
                        javax.sound.midi.ShortMessage.NOTE_OFF, 0, base + steps[i], 0), i * 4L + 3));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.sound.midi.MidiSystem.write(seq, 0, out);
            return out.toByteArray();
        } catch (javax.sound.midi.InvalidMidiDataException e) {
            throw new IOException(e.toString());
        }
    }

    // ---------------------------------------------------------------- records (layouts in Protocol)

    /** PLAYER = i id, utf name, b n, [s part]n, s x, s y, b level, b (100 - hp), s spriteId. */
    protected void writePlayer(Reply out, Account a) throws IOException {
        writePlayer(out, a, a.x, a.y);
    }

    /** PLAYER standing at (x, y). */
    protected void writePlayer(Reply out, Account a, int x, int y) throws IOException {
        out.writeInt(a.id);
        out.writeUTF(a.user);
        short[] parts = a.parts == null ? new short[0] : a.parts;
        out.writeByte(parts.length);
        for (int i = 0; i < parts.length; i++) {
            out.writeShort(parts[i]);
        }
        out.writeShort(x);
        out.writeShort(y);
        out.writeByte(a.level);
        out.writeByte(100 - a.hp);
        out.writeShort(a.spriteId);
    }

    /** WORLD = b region, b sub, s x, s y, b n, n x PLAYER (the other players and the NPCs in that region of the city). */
    protected void writeWorld(Reply out, Session session) throws IOException {
        Account me = session.account;
        out.writeByte(me.region);
        out.writeByte(me.sub);
        out.writeShort(me.x);
        out.writeShort(me.y);
        Vector others = new Vector();
        Vector open = (Vector) sessions.clone();
        for (int i = 0; i < open.size() && others.size() < 127; i++) {
            Session other = (Session) open.elementAt(i);
            Account a = other.account;
            if (a != null && a != me && a.parts != null && other.module == MODULE_CITY && a.region == me.region) {
                others.addElement(a);
            }
        }
        // The city's NPCs stand in each city region with the players.
        Vector npcs = city.npcsIn(me.region);
        for (int i = 0; i < npcs.size() && others.size() < 127; i++) {
            others.addElement(npcs.elementAt(i));
        }
        out.writeByte(others.size());
        for (int i = 0; i < others.size(); i++) {
            writePlayer(out, (Account) others.elementAt(i));
        }
    }

    // ---------------------------------------------------------------- wire

    /** A reply payload under construction. */
    public static class Reply extends DataOutputStream {
        public Reply() {
            super(new ByteArrayOutputStream());
        }

        public byte[] toByteArray() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }

    /**
     * One client connection. Frame: b cmd, u16 length, payload. The client opens with -27 and an
     * empty payload, in plain; the server answers -27 with b n and n raw key bytes, in plain. From
     * then on every byte each way is XORed with the chained key K (K[0] = raw[0], K[i] = raw[i] ^
     * K[i-1], as PacketReader.readXorKey builds it), each direction with its own position from 0.
     */
    public class Session implements Runnable {
        private final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;
        private byte[] key;
        private int sendPos;
        private int receivePos;
        public Account account;
        public int clientId;
        /** The part of the game the player is in (MODULE_*), for ids 0..127. */
        public int module = MODULE_NONE;
        /** The owner of the home the player stands in, or -1. */
        public int homeOwner = -1;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.in = new DataInputStream(socket.getInputStream());
            this.out = socket.getOutputStream();
        }

        public void run() {
            try {
                handshake();
                while (true) {
                    byte cmd = decipher(in.readByte());
                    int length = (decipher(in.readByte()) & 0xFF) << 8;
                    length |= decipher(in.readByte()) & 0xFF;
                    byte[] payload = new byte[length];
                    in.readFully(payload);
                    for (int i = 0; i < length; i++) {
                        payload[i] = decipher(payload[i]);
                    }
                    dispatch(this, cmd, new DataInputStream(new ByteArrayInputStream(payload)));
                }
            } catch (EOFException e) {
                // client hung up
            } catch (SocketException e) {
                // closed
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                close();
            }
        }

        private void handshake() throws IOException {
            byte cmd = in.readByte();
            int length = in.readUnsignedShort();
            in.readFully(new byte[length]);
            if (cmd != Protocol.KEY) {
                throw new IOException("expected the key request -27, got " + cmd);
            }
            byte[] raw = new byte[8 + random.nextInt(9)];
            random.nextBytes(raw);
            synchronized (this) {
                DataOutputStream plain = new DataOutputStream(out);
                plain.writeByte(Protocol.KEY);
                plain.writeShort(1 + raw.length);
                plain.writeByte(raw.length);
                plain.write(raw);
                plain.flush();
                key = new byte[raw.length];
                key[0] = raw[0];
                for (int i = 1; i < raw.length; i++) {
                    key[i] = (byte) (raw[i] ^ key[i - 1]);
                }
            }
        }

        private byte decipher(byte b) {
            byte plain = (byte) (b ^ key[receivePos]);
            receivePos = (receivePos + 1) % key.length;
            return plain;
        }

        private byte encipher(byte b) {
            byte coded = (byte) (b ^ key[sendPos]);
            sendPos = (sendPos + 1) % key.length;
            return coded;
        }

        /** Sends one enciphered frame. */
        public synchronized void send(byte cmd, Reply reply) throws IOException {
            byte[] payload = reply.toByteArray();
            byte[] frame = new byte[3 + payload.length];
            frame[0] = encipher(cmd);
            frame[1] = encipher((byte) (payload.length >> 8));
            frame[2] = encipher((byte) payload.length);
            for (int i = 0; i < payload.length; i++) {
                frame[3 + i] = encipher(payload[i]);
            }
            out.write(frame);
            out.flush();
        }

        public void close() {
            if (!sessions.contains(this)) {
                return;
            }
            sessions.removeElement(this);
            try {
                city.left(this);
            } catch (IOException e) {
                // the others in the region are told on a best-effort basis
            }
            try {
                tables.leave(this);
            } catch (IOException e) {
                // the others at the table are told on a best-effort basis
            }
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    // ---------------------------------------------------------------- start-up

    /** The port of the first server line of the client's shipped list (/servers.txt). */
    static int portFromServerList() throws IOException {
        InputStream res = StandInServer.class.getResourceAsStream("/servers.txt");
        if (res == null) {
            throw new IOException("/servers.txt is not on the class path");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while ((b = res.read()) != -1) {
            bytes.write(b);
        }
        res.close();
        String text = new String(bytes.toByteArray(), "UTF-8");
        String[] lines = text.substring(text.indexOf('*') + 1).split("\n");
        for (int i = 1; i < lines.length; i++) {
            String[] parts = lines[i].split(":");
            if (parts.length >= 3) {
                // The client drops the last character of the port field (ServerListScreen.loadServerList).
                return Integer.parseInt(parts[2].substring(0, parts[2].length() - 1).trim());
            }
        }
        throw new IOException("no server line in /servers.txt");
    }

    public static void main(String[] args) throws IOException {
        int port;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else if (System.getProperty("standin.port") != null) {
            port = Integer.parseInt(System.getProperty("standin.port"));
        } else {
            port = portFromServerList();
        }
        StandInServer server = new StandInServer(port);
        server.start();
        System.out.println("stand-in game server on 127.0.0.1:" + server.getPort());
        while (true) {
            try {
                Thread.sleep(60000L);
            } catch (InterruptedException e) {
                server.stop();
                return;
            }
        }
    }
}
