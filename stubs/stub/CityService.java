/*
 * The stand-in's city service: the map every logged-in player stands on (regions, walking, chat,
 * private lines, friends, items, gifts, shops, rankings, password, top-up) and the park's arrow
 * challenge. Replies are computed from the request and the accounts kept in StandInServer; their
 * layouts are the ones the client's WorldHandler and CityHandler read. Billing answers are
 * always "unpaid" unless a test sets `paid`. Not the real server.
 */
package stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.imageio.ImageIO;

import Nothing.Protocol;

public class CityService {
    // Client ids read off CitySender / CityHandler / WorldHandler (requests and replies share them).
    public static final byte ENTER = 50, ARRIVE = 51, LEAVE = 53, WALK = 54, CHAT = 55, POSE = 57, GIFT = 58,
            ACTION = 59, CHAT_ALT = 77, BUBBLE = 82, ARROWS_ANSWER = 84, NEXT = 85, AGAIN = 86, CHALLENGE = 91;
    public static final byte FRIEND_REQUEST = -21, FRIEND_ANSWER = -19, FOLLOW = -22, EXCHANGE = -38,
            TOPUP_LIST = -92, PURCHASE = -91, SERVER_TOPUP = -76, SHOP_BUY = -78;
    /** A trade offer to a player (S: i from, b tile x, b tile y, i price, s ordinal), accepted with -78. */
    public static final byte TRADE_OFFER = 88;
    /** Transports: 92 one appears (S), 89 a player rides it (C b 0, i id; S i id, i rider). */
    public static final byte RIDE = 89, TRANSPORT = 92;
    /** An NPC's talk options answered (OptionAction), and the stall's grid it may open. */
    public static final byte OPTION = -77, STALL = 60;
    /** KeepAliveTask's private line to id 622895 * 5 ("."): a keep-alive, never answered. */
    public static final int KEEP_ALIVE_ID = 622895 * 5;

    /** Money a new account starts with. */
    public static final int START_MONEY = 1000;
    /** The second currency (the client's "xu", currency 2) a new account starts with. */
    public static final int START_COINS = 20;
    /** The pose that starts the park's arrow challenge, and its limits. */
    public static final int CHALLENGE_POSE = 2, ARROWS = 4, CHALLENGE_MS = 3000, MAX_ROUNDS = 5;
    /**
     * Set by -Dstandin.park=true: entering a region starts the arrow challenge PARK_DELAY_MS later,
     * and PARK_DELAY_MS after a round's end the shopkeeper offers the player a good (offerTrade).
     */
    public boolean parkEvents = Boolean.getBoolean("standin.park");
    public static final int PARK_DELAY_MS = 4000;
    private final Timer parkTimer = new Timer(true);

    /** Billing: false answers every purchase and top-up "unpaid". Only tests set it. */
    public boolean paid = false;
    /** item code (Integer) -> price (Integer), over the catalogue's price (tests may set it). */
    public final Hashtable prices = new Hashtable();
    public static final int DEFAULT_PRICE = 100;
    /** The shop code the NPC shop answers with (the client lists its items of that code). */
    public int shopCode = 0;
    /** The exchange's shop code (WorldScreen.showItemChoices labels it "exchange"; ItemUseAction). */
    public static final int EXCHANGE_SHOP = 99;

    /**
     * The NPCs. Their ids are above 2000000000: WorldScreen.update gives a selected NPC the talk key
     * (HistoryAction), which sends USE_TARGET with its id; the NPC answers with its options (onTalk).
     */
    public static final int NPC_SHOP = 2000000001, NPC_EXCHANGE = 2000000002, NPC_TRAINER = 2000000003;
    /** The city regions (WorldScreen's city map, cityIndexes): the NPCs stand in each of them. */
    public static final int[] CITY_REGIONS = {0, 13, 20, 9, 11, 12, 17};
    /** The NPCs as the WORLD record lists them (StandInServer.Account: id, name, parts, place). */
    private final Vector npcs = new Vector();

    /**
     * The kind of the trainer's table entries: WorldScreen.applyTableBuyResult has the client refresh
     * its own record (-115) after buying an entry of kind 5, so these raise a stat.
     */
    public static final byte TRAINING = 5;

    /** One entry of the table shop (TableEntry on the client), and the stat it raises. */
    public static class Entry {
        public final short id;
        public final byte kind;
        public final short icon;
        public final int price;
        public final String name;
        /** index into Citizen.stats, and by how much */
        public final int stat, gain;

        public Entry(int id, int kind, int icon, int price, String name, int stat, int gain) {
            this.id = (short) id;
            this.kind = (byte) kind;
            this.icon = (short) icon;
            this.price = price;
            this.name = name;
            this.stat = stat;
            this.gain = gain;
        }
    }

    /**
     * The table shop's entries, sent with the catalogue at login (ITEMS). Their ids are below the
     * player ids (StandInServer's first is 1000), so -21 with an entry id is a purchase.
     */
    public final Vector entries = new Vector();

    {
        entries.addElement(new Entry(501, TRAINING, 0, 300, "Strength +5", 1, 5));
        entries.addElement(new Entry(502, TRAINING, 1, 500, "Luck +5", 5, 5));
    }

    private final StandInServer server;
    private final Random random;

    /** What the city keeps about a player beyond the account (StandInServer.Account). */
    public static class Citizen {
        public int money = START_MONEY;
        public int coins = START_COINS;
        /** item codes (Short) in the bag, and those worn */
        public final Vector bag = new Vector();
        public final Vector worn = new Vector();
        /** friend ids (Integer) */
        public final Vector friends = new Vector();
        /** health, strength, defense, agility, intellect, luck, attack bonus, attack percent */
        public final int[] stats = {100, 10, 10, 10, 10, 10, 0, 0};
        /** the arrow answer codes of the running challenge, or null */
        public int[] arrows;
        /** the round's prize: a catalogue item (84's effect, into the bag on a right answer) */
        public short prize;
        public int rounds;
        /** the id of the player who asked to be a friend, or -1 */
        public int pendingFriend = -1;
        /** the trade offer pushed to the player and not answered, or null; the offers made so far */
        public Offer offer;
        public short offers;
    }

    /** A trade offer (88): who offers it, its ordinal, the item and its price. */
    public static class Offer {
        public int from, ordinal, item, price;
    }

    /** account id (Integer) -> Citizen */
    public final Hashtable citizens = new Hashtable();

    public CityService(StandInServer server, Random random) {
        this.server = server;
        this.random = random;
        npcs.addElement(npc(NPC_SHOP, "Shopkeeper", 140));
        npcs.addElement(npc(NPC_EXCHANGE, "Exchange", 200));
        npcs.addElement(npc(NPC_TRAINER, "Trainer", 260));
        // Gifts, in the categories the player popup's trade list shows (Controls: 8 and 3); in no
        // shop, they are bought and given in one step (58).
        server.items.addElement(new StandInServer.ItemDef(81, 8, 0, "Rose", 100, 1, -1, 0));
        server.items.addElement(new StandInServer.ItemDef(82, 3, 0, "Scarf", 150, 2, -1, 0));
    }

    private static StandInServer.Account npc(int id, String name, int x) {
        StandInServer.Account a = new StandInServer.Account(name, "", id);
        a.parts = new short[] {4, 12, 22, 32, 52};
        a.x = (short) x;
        a.y = 150;
        return a;
    }

    /** The NPCs standing in a region: all of them in a city region, none elsewhere. */
    public Vector npcsIn(int region) {
        for (int i = 0; i < CITY_REGIONS.length; i++) {
            if (CITY_REGIONS[i] == region) {
                return npcs;
            }
        }
        return new Vector();
    }

    /** The table-shop entry with that id, or null. */
    public Entry entry(int id) {
        for (int i = 0; i < entries.size(); i++) {
            Entry e = (Entry) entries.elementAt(i);
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    /** The entries part of ITEMS: s m, m x (s id, b kind, s icon, i price, utf name). */
    public void writeEntries(StandInServer.Reply r) throws IOException {
        r.writeShort(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            Entry e = (Entry) entries.elementAt(i);
            r.writeShort(e.id);
            r.writeByte(e.kind);
            r.writeShort(e.icon);
            r.writeInt(e.price);
            r.writeUTF(e.name);
        }
    }

    public synchronized Citizen citizen(StandInServer.Account a) {
        Citizen c = (Citizen) citizens.get(Integer.valueOf(a.id));
        if (c == null) {
            c = new Citizen();
            citizens.put(Integer.valueOf(a.id), c);
        }
        return c;
    }

    /** A price set in `prices`, else the catalogue's (StandInServer.items), else DEFAULT_PRICE. */
    public int priceOf(int code) {
        Integer p = (Integer) prices.get(Integer.valueOf(code));
        if (p != null) {
            return p.intValue();
        }
        StandInServer.ItemDef d = server.findItem(code);
        return d != null && d.price > 0 ? d.price : DEFAULT_PRICE;
    }

    /** Handles a city request; false if the id is not the city's here. */
    public boolean dispatch(StandInServer.Session s, byte cmd, DataInputStream in) throws IOException {
        if (s.account == null) {
            return false;
        }
        if (cmd >= 0 && s.module != StandInServer.MODULE_CITY
                && !(cmd == ENTER && (s.module == StandInServer.MODULE_HOME || s.module == StandInServer.MODULE_TABLE))) {
            return false;
        }
        switch (cmd) {
            case ENTER: onEnter(s, in); return true;
            case WALK: onWalk(s, in); return true;
            case CHAT: case CHAT_ALT: onChat(s, in.readUTF()); return true;
            case GIFT: onGift(s, in); return true;
            case ACTION: onAction(s, in); return true;
            case ARROWS_ANSWER: onArrows(s, in); return true;
            case NEXT: onNext(s); return true;
            case AGAIN: onAgain(s); return true;
            case FRIEND_REQUEST: onIdRequest(s, in.readInt()); return true;
            case FRIEND_ANSWER: onFriendAnswer(s, in); return true;
            case FOLLOW: onFollow(s, in); return true;
            case EXCHANGE: onExchange(s, in); return true;
            case SHOP_BUY: onShopBuy(s, in); return true;
            case OPTION: onOption(s, in); return true;
            case RIDE: onRide(s, in); return true;
            case TOPUP_LIST: onTopUpList(s); return true;
            case PURCHASE: in.readUTF(); bill(s, PURCHASE, "purchase"); return true;
            case SERVER_TOPUP: in.readUTF(); bill(s, SERVER_TOPUP, "server top-up"); return true;
            case Protocol.CARD: in.readUTF(); in.readUTF(); in.readUTF(); bill(s, Protocol.CARD, "card top-up"); return true;
            case Protocol.PRIVATE_MESSAGE: onPrivate(s, in); return true;
            case Protocol.RANKING: onRanking(s, in.readInt()); return true;
            case Protocol.PASSWORD: onPassword(s, in); return true;
            case Protocol.MAP: onMap(s, in.readInt()); return true;
            case Protocol.PLAYER_INFO: onStats(s, Protocol.PLAYER_INFO, in.readInt()); return true;
            case Protocol.REFRESH_PLAYER: onStats(s, Protocol.REFRESH_PLAYER, in.readInt()); return true;
            case Protocol.USE_ITEM: onUseItem(s, in); return true;
            case Protocol.ITEM_ACTION: in.readByte(); in.readInt(); onWear(s, Protocol.ITEM_ACTION, in.readShort()); return true;
            case Protocol.ITEM_ACTION_CODE: onWear(s, Protocol.ITEM_ACTION_CODE, in.readShort()); return true;
            case Protocol.SHOP: in.readInt(); onShop(s, shopCode, "Shop"); return true;
            case Protocol.USE_TARGET: return onTalk(s, in.readInt());
            case Protocol.POSE: onPose(s, in.readInt()); return true;
            default: return false;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static StandInServer.Reply idReply(int id) throws IOException {
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeInt(id);
        return r;
    }

    private static StandInServer.Reply text(String t) throws IOException {
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeUTF(t);
        return r;
    }

    /** The sessions in the city region of the given player (itself included). */
    public Vector inRegion(StandInServer.Session s) {
        Vector v = new Vector();
        Vector open = (Vector) server.sessions.clone();
        for (int i = 0; i < open.size(); i++) {
            StandInServer.Session o = (StandInServer.Session) open.elementAt(i);
            if (o.account != null && o.module == StandInServer.MODULE_CITY && o.account.region == s.account.region) {
                v.addElement(o);
            }
        }
        return v;
    }

    public StandInServer.Session sessionOf(int accountId) {
        Vector open = (Vector) server.sessions.clone();
        for (int i = 0; i < open.size(); i++) {
            StandInServer.Session o = (StandInServer.Session) open.elementAt(i);
            if (o.account != null && o.account.id == accountId) {
                return o;
            }
        }
        return null;
    }

    private StandInServer.Account accountOf(int id) {
        Vector all = new Vector(server.accounts.values());
        for (int i = 0; i < all.size(); i++) {
            StandInServer.Account a = (StandInServer.Account) all.elementAt(i);
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    private void toRegion(StandInServer.Session s, byte cmd, StandInServer.Reply r) throws IOException {
        Vector v = inRegion(s);
        for (int i = 0; i < v.size(); i++) {
            ((StandInServer.Session) v.elementAt(i)).send(cmd, r);
        }
    }

    private void toOthers(StandInServer.Session s, byte cmd, StandInServer.Reply r) throws IOException {
        Vector v = inRegion(s);
        for (int i = 0; i < v.size(); i++) {
            if (v.elementAt(i) != s) {
                ((StandInServer.Session) v.elementAt(i)).send(cmd, r);
            }
        }
    }

    // ---------------------------------------------------------------- arrivals (StandInServer calls these)

    /** The player has entered its region (login, avatar built, or 50): the others see it arrive. */
    public void arrived(StandInServer.Session s) throws IOException {
        StandInServer.Reply r = new StandInServer.Reply();
        server.writePlayer(r, s.account);
        toOthers(s, ARRIVE, r);
        // It gets its own stats, in the reply the client reads them from (also after a table game
        // picked before log in, whose handler the first ones would miss).
        onStats(s, Protocol.REFRESH_PLAYER, s.account.id);
    }

    /** The player leaves its region (50 elsewhere, home, or hung up): the others see it go. */
    public void left(StandInServer.Session s) throws IOException {
        server.leaveHome(s);
        if (s.account != null && s.module == StandInServer.MODULE_CITY) {
            toOthers(s, LEAVE, idReply(s.account.id));
        }
    }

    // ---------------------------------------------------------------- map

    /** 50: b region, b code, s x, s y -> 50: WORLD of the region; the others there see 51. */
    protected void onEnter(StandInServer.Session s, DataInputStream in) throws IOException {
        byte region = in.readByte();
        in.readByte();
        short x = in.readShort();
        short y = in.readShort();
        left(s);
        s.account.region = region;
        s.account.x = x;
        s.account.y = y;
        s.module = StandInServer.MODULE_CITY;
        s.homeOwner = -1;
        StandInServer.Reply r = new StandInServer.Reply();
        server.writeWorld(r, s);
        s.send(ENTER, r);
        arrived(s);
        // One transport stands in each region, near where the player came in.
        StandInServer.Reply t = new StandInServer.Reply();
        t.writeByte(1);
        t.writeInt(-2);
        t.writeShort(0);
        t.writeInt(transportOf(region));
        t.writeShort(x + 48);
        t.writeShort(y);
        s.send(TRANSPORT, t);
        // The server decides when a park event comes (no request of the client starts one): with
        // -Dstandin.park=true the arrow challenge starts a few seconds after one enters a region.
        if (parkEvents) {
            final StandInServer.Session who = s;
            final byte where = region;
            parkTimer.schedule(new TimerTask() {
                public void run() {
                    try {
                        if (who.module == StandInServer.MODULE_CITY && who.account.region == where) {
                            onPose(who, CHALLENGE_POSE);
                        }
                    } catch (IOException e) {
                        // the player has gone
                    }
                }
            }, PARK_DELAY_MS);
        }
    }

    /** 54: s x, s y, b mode -> the others: i id, s x, s y, b mode. */
    protected void onWalk(StandInServer.Session s, DataInputStream in) throws IOException {
        short x = in.readShort();
        short y = in.readShort();
        byte mode = in.readByte();
        s.account.x = x;
        s.account.y = y;
        StandInServer.Reply r = idReply(s.account.id);
        r.writeShort(x);
        r.writeShort(y);
        r.writeByte(mode);
        toOthers(s, WALK, r);
    }

    /** 55 (77): utf text -> everyone in the region, the sender too: i id, utf text. */
    protected void onChat(StandInServer.Session s, String line) throws IOException {
        if (line.length() == 0) {
            return;
        }
        StandInServer.Reply r = idReply(s.account.id);
        r.writeUTF(line);
        toRegion(s, CHAT, r);
    }

    /** -103: i id, utf text -> the receiver: i sender, utf sender name, utf text; id -1 is a public line. */
    protected void onPrivate(StandInServer.Session s, DataInputStream in) throws IOException {
        int to = in.readInt();
        String line = in.readUTF();
        if (to == KEEP_ALIVE_ID) {
            return;
        }
        if (to == -1) {
            onChat(s, line);
            return;
        }
        StandInServer.Session other = sessionOf(to);
        if (other == null) {
            s.send(Protocol.PRIVATE_MESSAGE, privateLine(to, "", "The player is not online."));
            return;
        }
        other.send(Protocol.PRIVATE_MESSAGE, privateLine(s.account.id, s.account.user, line));
    }

    private static StandInServer.Reply privateLine(int from, String name, String line) throws IOException {
        StandInServer.Reply r = idReply(from);
        r.writeUTF(name);
        r.writeUTF(line);
        return r;
    }

    /** -106: i request -> b kind (the request: 8 the city map, 3 a route step). */
    protected void onMap(StandInServer.Session s, int request) throws IOException {
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeByte(request);
        s.send(Protocol.MAP, r);
    }

    // ---------------------------------------------------------------- friends

    /** -21: i id: a table-shop entry's id buys it (onEntryBuy), else it is a friend request. */
    protected void onIdRequest(StandInServer.Session s, int id) throws IOException {
        Entry e = entry(id);
        if (e != null) {
            onEntryBuy(s, e);
        } else {
            onFriendRequest(s, id);
        }
    }

    /** -21: i target -> the target: i from, utf name, utf text. */
    protected void onFriendRequest(StandInServer.Session s, int to) throws IOException {
        StandInServer.Session other = sessionOf(to);
        if (other == null) {
            s.send(FOLLOW, text("The player is not online."));
            return;
        }
        citizen(other.account).pendingFriend = s.account.id;
        StandInServer.Reply r = idReply(s.account.id);
        r.writeUTF(s.account.user);
        r.writeUTF(s.account.user + " wants to be your friend.");
        other.send(FRIEND_REQUEST, r);
    }

    /** -19: i asker, bool accept -> both: i other's id, utf other's name, b accepted, utf text. */
    protected void onFriendAnswer(StandInServer.Session s, DataInputStream in) throws IOException {
        int askerId = in.readInt();
        boolean accept = in.readBoolean();
        Citizen me = citizen(s.account);
        StandInServer.Account asker = accountOf(askerId);
        if (asker == null || me.pendingFriend != askerId) {
            return;
        }
        me.pendingFriend = -1;
        if (accept) {
            me.friends.addElement(Integer.valueOf(askerId));
            citizen(asker).friends.addElement(Integer.valueOf(s.account.id));
        }
        String line = accept ? s.account.user + " and " + asker.user + " are friends."
                : s.account.user + " declined " + asker.user + ".";
        s.send(FRIEND_ANSWER, friendAnswer(asker, accept, line));
        StandInServer.Session other = sessionOf(askerId);
        if (other != null) {
            other.send(FRIEND_ANSWER, friendAnswer(s.account, accept, line));
        }
    }

    private static StandInServer.Reply friendAnswer(StandInServer.Account a, boolean accept, String line) throws IOException {
        StandInServer.Reply r = idReply(a.id);
        r.writeUTF(a.user);
        r.writeByte(accept ? 1 : 0);
        r.writeUTF(line);
        return r;
    }

    /** -22: i id -> utf text. */
    protected void onFollow(StandInServer.Session s, DataInputStream in) throws IOException {
        StandInServer.Session other = sessionOf(in.readInt());
        s.send(FOLLOW, text(other == null ? "The player is not online."
                : "You follow " + other.account.user + "."));
    }

    // ---------------------------------------------------------------- items, money

    /** -108 / -115: i id -> i id, 8 i stats; -108 for one's own id then b n, n s item (the bag). */
    protected void onStats(StandInServer.Session s, byte cmd, int id) throws IOException {
        StandInServer.Account a = accountOf(id);
        if (a == null) {
            return;
        }
        Citizen c = citizen(a);
        StandInServer.Reply r = idReply(id);
        for (int i = 0; i < 8; i++) {
            r.writeInt(c.stats[i]);
        }
        if (cmd == Protocol.PLAYER_INFO && id == s.account.id) {
            r.writeByte(Math.min(c.bag.size(), 127));
            for (int i = 0; i < c.bag.size() && i < 127; i++) {
                r.writeShort(((Short) c.bag.elementAt(i)).shortValue());
            }
        }
        s.send(cmd, r);
    }

    /** -126 / -127: the item is put on or taken off -> the region: i id, s item. */
    protected void onWear(StandInServer.Session s, byte cmd, short code) throws IOException {
        Citizen c = citizen(s.account);
        Short item = Short.valueOf(code);
        if (c.worn.contains(item)) {
            c.worn.removeElement(item);
        } else if (c.bag.contains(item)) {
            c.worn.addElement(item);
        } else {
            return;
        }
        StandInServer.Reply r = idReply(s.account.id);
        r.writeShort(code);
        toRegion(s, cmd, r);
    }

    /** -105: i item, i mode -> utf text (the item is used up). */
    protected void onUseItem(StandInServer.Session s, DataInputStream in) throws IOException {
        int code = in.readInt();
        in.readInt();
        Citizen c = citizen(s.account);
        boolean had = c.bag.removeElement(Short.valueOf((short) code));
        s.send(Protocol.USE_ITEM, text(had ? "Item " + code + " used." : "You have no item " + code + "."));
    }

    /**
     * 58: i target, s item, b currency -> the region: i from, i to, s item, i the giver's money
     * left, b currency; or s -1 with the error text when the money does not reach.
     */
    protected void onGift(StandInServer.Session s, DataInputStream in) throws IOException {
        int to = in.readInt();
        short code = in.readShort();
        byte currency = in.readByte();
        Citizen c = citizen(s.account);
        StandInServer.Session other = sessionOf(to);
        // Paid in the second currency, the item's second price is charged (the client offers both).
        int price = currency == 2 ? server.findItem(code).price2 : priceOf(code);
        int have = currency == 2 ? c.coins : c.money;
        StandInServer.Reply r = idReply(s.account.id);
        r.writeInt(to);
        if (other == null || have < price) {
            r.writeShort(-1);
            r.writeUTF(other == null ? "The player is not online." : "Not enough money.");
            r.writeInt(have);
            r.writeByte(currency);
            s.send(GIFT, r);
            return;
        }
        if (currency == 2) {
            c.coins -= price;
        } else {
            c.money -= price;
        }
        citizen(other.account).bag.addElement(Short.valueOf(code));
        // The receiver puts the gift on (WorldScreen.acceptGift); taking it off is -126 / -127.
        citizen(other.account).worn.addElement(Short.valueOf(code));
        r.writeShort(code);
        r.writeInt(have - price);
        r.writeByte(currency);
        toRegion(s, GIFT, r);
    }

    /**
     * 59: i target, s code -> the region: i from, i to, s code, s value (the price paid); or s -1
     * and the error text when the target is away or the money does not reach. A 59 on the player's
     * region (BuyGridCellAction: i region id, s cell) buys the stall's good in that cell (sell).
     */
    protected void onAction(StandInServer.Session s, DataInputStream in) throws IOException {
        int to = in.readInt();
        short code = in.readShort();
        if (to == s.account.region) {
            Vector cells = stallCells();
            StandInServer.ItemDef d = code < cells.size() ? (StandInServer.ItemDef) cells.elementAt(code) : null;
            if (d != null) {
                sell(s, to, d.id, priceOf(d.id));
            }
            return;
        }
        Citizen c = citizen(s.account);
        int price = priceOf(code);
        StandInServer.Reply r = idReply(s.account.id);
        r.writeInt(to);
        if (c.money < price) {
            r.writeShort(-1);
            r.writeUTF("Not enough money.");
            s.send(ACTION, r);
            return;
        }
        c.money -= price;
        r.writeShort(code);
        r.writeShort(price);
        toRegion(s, ACTION, r);
    }

    /** -38: s item -> s item, i money left (bought into the bag); s -1 when the money does not reach. */
    protected void onExchange(StandInServer.Session s, DataInputStream in) throws IOException {
        short code = in.readShort();
        Citizen c = citizen(s.account);
        StandInServer.Reply r = new StandInServer.Reply();
        if (c.money < priceOf(code)) {
            r.writeShort(-1);
        } else {
            c.money -= priceOf(code);
            c.bag.addElement(Short.valueOf(code));
            r.writeShort(code);
            r.writeInt(c.money);
        }
        s.send(EXCHANGE, r);
    }

    /**
     * -21 of a table-shop entry -> -38 s entry id, i money left, the stat raised; s -1 alone when
     * the money does not reach (the client then only drops its waiting notice).
     */
    protected void onEntryBuy(StandInServer.Session s, Entry e) throws IOException {
        Citizen c = citizen(s.account);
        StandInServer.Reply r = new StandInServer.Reply();
        if (c.money < e.price) {
            r.writeShort(-1);
        } else {
            c.money -= e.price;
            c.stats[e.stat] += e.gain;
            r.writeShort(e.id);
            r.writeInt(c.money);
        }
        s.send(EXCHANGE, r);
    }

    /**
     * -123 (HistoryAction, the talk key of a selected NPC): i NPC id -> -123, the NPC's options
     * (CityHandler): i action type 0, i message id (the NPC's id), utf title (its name), b n,
     * n utf option (OFFERS); one's own id the own profile (-108, as onStats). False for any other
     * id (no answer).
     */
    protected boolean onTalk(StandInServer.Session s, int id) throws IOException {
        if (id >= NPC_SHOP && id < NPC_SHOP + OFFERS.length) {
            String[] offers = OFFERS[id - NPC_SHOP];
            StandInServer.Reply r = idReply(0);
            r.writeInt(id);
            r.writeUTF(((StandInServer.Account) npcs.elementAt(id - NPC_SHOP)).user);
            r.writeByte(offers.length);
            for (int i = 0; i < offers.length; i++) {
                r.writeUTF(offers[i]);
            }
            s.send(Protocol.USE_TARGET, r);
            return true;
        }
        // Selecting oneself (the main menu's "select") opens one's own profile and bag.
        if (id == s.account.id) {
            onStats(s, Protocol.PLAYER_INFO, id);
            return true;
        }
        return false;
    }

    /** What each NPC offers (NPC_SHOP, NPC_EXCHANGE, NPC_TRAINER): its talk options, in order. */
    public static final String[][] OFFERS = {{"Shop", "Stall"}, {"Exchange"}, {"Training"}};

    /**
     * -77 (OptionAction): i message id (the NPC), b action type, b option -> what the option
     * offers: the shop's or the exchange's list (-118, onShop), the stall's grid (60, onStall),
     * the trainer's table shop (-118 b -1, utf title, b kind).
     */
    protected void onOption(StandInServer.Session s, DataInputStream in) throws IOException {
        int id = in.readInt() - NPC_SHOP;
        in.readByte();
        int index = in.readByte();
        if (id < 0 || id >= OFFERS.length || index < 0 || index >= OFFERS[id].length) {
            return;
        }
        String offer = OFFERS[id][index];
        if (offer.equals("Shop")) {
            onShop(s, shopCode, offer);
        } else if (offer.equals("Stall")) {
            onStall(s);
        } else if (offer.equals("Exchange")) {
            onShop(s, EXCHANGE_SHOP, offer);
        } else {
            StandInServer.Reply r = new StandInServer.Reply();
            r.writeByte(-1);
            r.writeUTF(offer);
            r.writeByte(TRAINING);
            s.send(Protocol.SHOP, r);
        }
    }

    /** The stall's cells: the shopkeeper's goods, then 0 (empty) to the end of GridScreen's row of 5. */
    public Vector stallCells() {
        Vector cells = shopGoods(shopCode);
        while (cells.size() % 5 != 0 || cells.isEmpty()) {
            cells.addElement(null);
        }
        return cells;
    }

    /** The stall (60, WorldHandler: WorldScreen.layoutGrid): b n, n b item code (0 an empty cell). */
    protected void onStall(StandInServer.Session s) throws IOException {
        Vector cells = stallCells();
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeByte(cells.size());
        for (int i = 0; i < cells.size(); i++) {
            StandInServer.ItemDef d = (StandInServer.ItemDef) cells.elementAt(i);
            r.writeByte(d == null ? 0 : d.id);
        }
        s.send(STALL, r);
    }

    /** The transport id of a region. */
    public static int transportOf(int region) {
        return 900 + region;
    }

    /** 89: b 0, i transport -> the region: i transport, i rider. */
    protected void onRide(StandInServer.Session s, DataInputStream in) throws IOException {
        in.readByte();
        int transport = in.readInt();
        if (transport != transportOf(s.account.region)) {
            return;
        }
        StandInServer.Reply r = idReply(transport);
        r.writeInt(s.account.id);
        toRegion(s, RIDE, r);
    }

    /** The catalogue items a shop sells (StandInServer.items with that shop id), in catalogue order. */
    public Vector shopGoods(int code) {
        Vector goods = new Vector();
        for (int i = 0; i < server.items.size(); i++) {
            StandInServer.ItemDef d = (StandInServer.ItemDef) server.items.elementAt(i);
            if (d.shopId == code && (d.price > 0 || d.price2 > 0)) {
                goods.addElement(d);
            }
        }
        return goods;
    }

    /**
     * -118 (requestShop, or talking to the shopkeeper or the exchange): b 0, i shop code, utf title,
     * b 0 ids (the client lists every item of that shop code from its catalogue, in the same order
     * as shopGoods), i count 1 (ItemUseAction asks the label and buys one; -1 would only show the
     * item), b n labels (the buy question of each item), b 0 commands. Shop 99 (the exchange) asks
     * its own question and trades with -38 (onExchange).
     */
    protected void onShop(StandInServer.Session s, int code, String title) throws IOException {
        Vector goods = shopGoods(code);
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeByte(0);
        r.writeInt(code);
        r.writeUTF(title);
        r.writeByte(0);
        r.writeInt(1);
        r.writeByte(goods.size());
        for (int i = 0; i < goods.size(); i++) {
            StandInServer.ItemDef d = (StandInServer.ItemDef) goods.elementAt(i);
            r.writeUTF("Buy " + d.name + " for " + priceOf(d.id) + "?");
        }
        r.writeByte(0);
        s.send(Protocol.SHOP, r);
    }

    /**
     * -78: i count, b shop code, s index (of shopGoods) -> -38 s item, i money left, the item(s)
     * into the bag; s -1 when the money does not reach. The same layout accepts a trade offer
     * (i the offer's player, b 1, s its ordinal: onTradeAccept).
     */
    protected void onShopBuy(StandInServer.Session s, DataInputStream in) throws IOException {
        int count = in.readInt();
        byte shop = in.readByte();
        int index = in.readShort();
        Offer o = citizen(s.account).offer;
        if (o != null && count == o.from && shop == 1 && index == o.ordinal) {
            onTradeAccept(s, o);
            return;
        }
        count = Math.max(count, 1);
        Vector goods = shopGoods(shop);
        if (index < 0 || index >= goods.size()) {
            return;
        }
        StandInServer.ItemDef d = (StandInServer.ItemDef) goods.elementAt(index);
        Citizen c = citizen(s.account);
        int cost = priceOf(d.id) * count;
        StandInServer.Reply r = new StandInServer.Reply();
        if (c.money < cost) {
            r.writeShort(-1);
        } else {
            c.money -= cost;
            for (int i = 0; i < count; i++) {
                c.bag.addElement(Short.valueOf(d.id));
            }
            r.writeShort(d.id);
            r.writeInt(c.money);
        }
        s.send(EXCHANGE, r);
    }

    /** -78 accepting the offer: it is sold to the player (sell). */
    protected void onTradeAccept(StandInServer.Session s, Offer o) throws IOException {
        citizen(s.account).offer = null;
        sell(s, o.from, o.item, o.price);
    }

    /**
     * A good sold to the player (a trade offer, a stall's cell): the price paid, the item into the
     * bag and one's own profile back (-108, which shows the bag); 59 i id, i seller, s -1 and the
     * text when the money does not reach.
     */
    protected void sell(StandInServer.Session s, int from, int item, int price) throws IOException {
        Citizen c = citizen(s.account);
        if (c.money < price) {
            StandInServer.Reply r = idReply(s.account.id);
            r.writeInt(from);
            r.writeShort(-1);
            r.writeUTF("Not enough money.");
            s.send(ACTION, r);
            return;
        }
        c.money -= price;
        c.bag.addElement(Short.valueOf((short) item));
        onStats(s, Protocol.PLAYER_INFO, s.account.id);
    }

    /**
     * -92: -> b n, n (utf label, utf item id, utf action): one top-up offer of each kind PayAction
     * knows (a web link, a scratch card, a server top-up, a purchase).
     */
    protected void onTopUpList(StandInServer.Session s) throws IOException {
        String[][] rows = {
                {"Web", "w", "http://127.0.0.1/pay?u=%name%"},
                {"Card", "c", "napthe:VT"},
                {"Server", "s", "ServerNap:10000"},
                {"10000 xu", "topup10000", "buy"}};
        StandInServer.Reply r = new StandInServer.Reply();
        r.writeByte(rows.length);
        for (int i = 0; i < rows.length; i++) {
            r.writeUTF(rows[i][0]);
            r.writeUTF(rows[i][1]);
            r.writeUTF(rows[i][2]);
        }
        s.send(TOPUP_LIST, r);
    }

    /** -91 / -76 / -104: utf text, "unpaid" unless a test has set `paid`. */
    protected void bill(StandInServer.Session s, byte cmd, String what) throws IOException {
        s.send(cmd, text(paid ? "The " + what + " is paid." : "The " + what + " is unpaid."));
    }

    /** -102: i list -> i list, b n, n (utf name, b level, s score): the players by money (9, 10) or level (11). */
    protected void onRanking(StandInServer.Session s, int list) throws IOException {
        Vector all = new Vector(server.accounts.values());
        Vector sorted = new Vector();
        for (int i = 0; i < all.size(); i++) {
            StandInServer.Account a = (StandInServer.Account) all.elementAt(i);
            int k = 0;
            while (k < sorted.size() && score((StandInServer.Account) sorted.elementAt(k), list) >= score(a, list)) {
                k++;
            }
            sorted.insertElementAt(a, k);
        }
        StandInServer.Reply r = idReply(list);
        int n = Math.min(sorted.size(), 10);
        r.writeByte(n);
        for (int i = 0; i < n; i++) {
            StandInServer.Account a = (StandInServer.Account) sorted.elementAt(i);
            r.writeUTF(a.user);
            r.writeByte(a.level);
            r.writeShort(Math.min(score(a, list), Short.MAX_VALUE));
        }
        s.send(Protocol.RANKING, r);
    }

    private int score(StandInServer.Account a, int list) {
        return list == 11 ? a.level : citizen(a).money;
    }

    /** -114: utf old, utf new -> utf text; the password changes when the old one is right. */
    protected void onPassword(StandInServer.Session s, DataInputStream in) throws IOException {
        String old = in.readUTF();
        String now = in.readUTF();
        String line;
        if (!s.account.password.equals(old)) {
            line = "The old password is wrong.";
        } else if (now.length() == 0) {
            line = "The new password is empty.";
        } else {
            s.account.password = now;
            line = "Password changed.";
        }
        s.send(Protocol.PASSWORD, text(line));
    }

    // ---------------------------------------------------------------- park: the arrow challenge

    /**
     * POSE: i code -> the region: 57 i id, b code. Pose CHALLENGE_POSE also starts the arrow
     * challenge: 82 i id to the region, then 91 to the player.
     */
    protected void onPose(StandInServer.Session s, int code) throws IOException {
        StandInServer.Reply r = idReply(s.account.id);
        r.writeByte(code);
        toRegion(s, POSE, r);
        if (code == CHALLENGE_POSE) {
            citizen(s.account).rounds = 0;
            startRound(s);
        }
    }

    private void startRound(StandInServer.Session s) throws IOException {
        Citizen c = citizen(s.account);
        c.rounds++;
        c.arrows = new int[ARROWS];
        c.prize = randomGood();
        toRegion(s, BUBBLE, idReply(s.account.id));
        StandInServer.Reply r = idReply(s.account.id);
        r.writeShort(c.prize);
        r.writeShort(CHALLENGE_MS);
        r.writeByte(ARROWS);
        for (int i = 0; i < ARROWS; i++) {
            c.arrows[i] = 1 + random.nextInt(4);
            byte[] png = arrowPng(c.arrows[i]);
            r.writeShort(png.length);
            r.write(png);
        }
        s.send(CHALLENGE, r);
    }

    /**
     * 84: bool, b n, [b]n (the codes pressed) -> the region: i id, s effect (the prize, which goes
     * into the bag, or -1).
     */
    protected void onArrows(StandInServer.Session s, DataInputStream in) throws IOException {
        in.readBoolean();
        byte[] pressed = new byte[Math.max(in.readByte(), 0)];
        in.readFully(pressed);
        Citizen c = citizen(s.account);
        boolean right = c.arrows != null && pressed.length == c.arrows.length;
        for (int i = 0; right && i < pressed.length; i++) {
            right = pressed[i] == c.arrows[i];
        }
        c.arrows = null;
        if (right) {
            c.bag.addElement(Short.valueOf(c.prize));
        }
        StandInServer.Reply r = idReply(s.account.id);
        r.writeShort(right ? c.prize : -1);
        toRegion(s, ARROWS_ANSWER, r);
    }

    /**
     * 85: -> the region: i id (the round ends). With the park setting on, the shopkeeper offers
     * the player a good PARK_DELAY_MS later, if the player is still there and no round runs.
     */
    protected void onNext(StandInServer.Session s) throws IOException {
        toRegion(s, NEXT, idReply(s.account.id));
        if (parkEvents) {
            final StandInServer.Session who = s;
            final byte where = s.account.region;
            parkTimer.schedule(new TimerTask() {
                public void run() {
                    try {
                        if (who.module == StandInServer.MODULE_CITY && who.account.region == where
                                && citizen(who.account).arrows == null) {
                            offerTrade(who);
                        }
                    } catch (IOException e) {
                        // the player has gone
                    }
                }
            }, PARK_DELAY_MS);
        }
    }

    /**
     * 88 to the player, from the shopkeeper of the region (none where no NPC stands): i his id,
     * b his tile x, b his tile y, i the price, s the offer's ordinal; one of his goods at its price,
     * kept as the player's offer until it is accepted (-78).
     */
    protected void offerTrade(StandInServer.Session s) throws IOException {
        Vector here = npcsIn(s.account.region);
        if (here.isEmpty()) {
            return;
        }
        StandInServer.Account from = (StandInServer.Account) here.elementAt(0);
        Citizen c = citizen(s.account);
        Offer o = new Offer();
        o.from = from.id;
        o.ordinal = ++c.offers;
        o.item = randomGood();
        o.price = priceOf(o.item);
        c.offer = o;
        StandInServer.Reply r = idReply(o.from);
        r.writeByte(from.x / 24);
        r.writeByte(from.y / 24);
        r.writeInt(o.price);
        r.writeShort(o.ordinal);
        s.send(TRADE_OFFER, r);
    }

    /** One of the shopkeeper's goods, at random: the park's prize and trade offers. */
    private short randomGood() {
        Vector goods = shopGoods(shopCode);
        return ((StandInServer.ItemDef) goods.elementAt(random.nextInt(goods.size()))).id;
    }

    /** 86: -> bool ok; ok starts another round (82, 91), else utf why. */
    protected void onAgain(StandInServer.Session s) throws IOException {
        Citizen c = citizen(s.account);
        StandInServer.Reply r = new StandInServer.Reply();
        if (c.rounds >= MAX_ROUNDS) {
            r.writeBoolean(false);
            r.writeUTF("No more rounds today.");
            s.send(AGAIN, r);
            return;
        }
        r.writeBoolean(true);
        s.send(AGAIN, r);
        startRound(s);
    }

    /** A 16x16 PNG of an arrow pointing as the answer code says (1 left, 2 up, 3 right, 4 down). */
    static byte[] arrowPng(int code) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.YELLOW);
        int[][] xs = {{2, 14, 14}, {8, 2, 14}, {14, 2, 2}, {8, 2, 14}};
        int[][] ys = {{8, 2, 14}, {2, 14, 14}, {8, 2, 14}, {14, 2, 2}};
        g.fillPolygon(xs[code - 1], ys[code - 1], 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
