package Nothing;

import Nothing.main.Game;

import java.io.IOException;
import java.util.Vector;

/**
 * Decodes the city replies that WorldHandler (moves, chat, arrivals, exchange answers) does not:
 * it is called for every packet WorldHandler leaves. A reply carries the id of the request it
 * answers. Layouts (S to C; b byte, s short, i int, utf string):
 * <ul>
 * <li>50 region entered: b region, b sub, s x, s y, b n, n PLAYER (PacketHub.readList)</li>
 * <li>89 transport moves: i transport id, i target player id; 92 transport appears: b type,
 * i owner id (-2 none), s sprite id, i transport id, s x, s y</li>
 * <li>-21 friend request: i from id, utf name, utf text; -19 friend answer: i id, utf name,
 * b accepted, utf text; -22 follow answer: utf text</li>
 * <li>-102 ranking: i list (9, 10, 11), b n, n (utf name, b level, s score)</li>
 * <li>-103 private line: i sender id, utf sender name, utf text</li>
 * <li>-106 map: b kind (8 city map, 3 route step, else nothing more)</li>
 * <li>-108/-115 stats: i player id, 8 i (health, strength, defense, agility, intellect, luck,
 * attack bonus, attack percent); -108 for one's own id then b n, n s item code (the bag)</li>
 * <li>-126/-127 item worn or taken off: i player id, s item id; -105 item used up: utf text</li>
 * <li>-118 shop: b type; type -1: utf title, b kind (table shop); else i code, utf title, b n,
 * n s item id, i count, b n, n utf label, b n, n utf command</li>
 * <li>-123 options: i action type, i message id, utf title, b n, n utf option</li>
 * <li>-92 top-up rows: b n, n (utf label, utf item id, utf action)</li>
 * <li>-91 purchase, -76 server top-up, -104 card, -114 password: utf text</li>
 * </ul>
 */
public final class CityHandler {
    public static final byte ENTER = 50;
    public static final byte TRANSPORT_MOVE = 89;
    public static final byte TRANSPORT_ADD = 92;
    public static final byte FRIEND_REQUEST = -21;
    public static final byte FRIEND_ANSWER = -19;
    public static final byte FOLLOW = -22;
    public static final byte RANKING = -102;
    public static final byte PRIVATE_MESSAGE = -103;
    public static final byte USE_ITEM = -105;
    public static final byte MAP = -106;
    public static final byte PLAYER_INFO = -108;
    public static final byte REFRESH_PLAYER = -115;
    public static final byte SHOP = -118;
    public static final byte OPTIONS = -123;
    public static final byte ITEM_ACTION = -126;
    public static final byte ITEM_ACTION_CODE = -127;
    public static final byte TOPUP_LIST = -92;
    public static final byte PURCHASE = -91;
    public static final byte SERVER_TOPUP = -76;
    public static final byte CARD = -104;
    public static final byte PASSWORD = -114;

    /** Returns false when the packet is not a city reply. */
    public static boolean handle(Packet p) throws IOException {
        switch (p.type) {
            case ENTER: {
                byte region = p.input.readByte();
                byte sub = p.input.readByte();
                short x = p.input.readShort();
                short y = p.input.readShort();
                Vector others = PacketHub.readList(p);
                WorldScreen.getInstance().enterRegion(region, sub, x, y, others);
                return true;
            }
            case TRANSPORT_MOVE: {
                int transportId = p.input.readInt();
                // Java evaluates arguments left to right, so the inline read is the target id,
                // sent after the transport id.
                WorldScreen.updateTransport(transportId, p.input.readInt());
                return true;
            }
            case TRANSPORT_ADD: {
                byte type = p.input.readByte();
                int owner = p.input.readInt();
                short sprite = p.input.readShort();
                int transportId = p.input.readInt();
                short x = p.input.readShort();
                WorldScreen.addTransport(type, owner, sprite, transportId, x, p.input.readShort());
                return true;
            }
            case FRIEND_REQUEST: {
                int id = p.input.readInt();
                String name = p.input.readUTF();
                String text = p.input.readUTF();
                // An unknown sender gets a new avatar holding only id and name, so the request can
                // still be shown.
                PlayerAvatar from = World.findPlayer(id);
                if (from == null) {
                    from = new PlayerAvatar();
                    from.id = id;
                    from.setName(name);
                }
                WorldScreen.getInstance().showFriendRequest(from, text);
                return true;
            }
            case FRIEND_ANSWER: {
                int id = p.input.readInt();
                String name = p.input.readUTF();
                boolean accepted = p.input.readBoolean();
                String text = p.input.readUTF();
                // Only an accepted answer adds a friend; the notice closes and the text shows
                // either way.
                if (accepted) {
                    WorldScreen.addFriend(id, name);
                }
                Game.hideWaiting();
                Game.showMessage(text);
                return true;
            }
            case RANKING: {
                int list = p.input.readInt();
                // readByte is signed: a count above 127 reads negative and the loop adds no rows.
                int n = p.input.readByte();
                Vector rows = new Vector();
                for (int i = 0; i < n; i++) {
                    PlayerInfo row = new PlayerInfo();
                    row.nickname = p.input.readUTF();
                    row.level = p.input.readByte();
                    row.score = p.input.readShort();
                    // Rank follows arrival order: the third row read gets rank 3.
                    row.rank = (byte) (i + 1);
                    rows.addElement(row);
                }
                WorldScreen.showRanking(list, rows);
                return true;
            }
            case PRIVATE_MESSAGE: {
                int id = p.input.readInt();
                String name = p.input.readUTF();
                ChatScreen.getInstance().receive(id, name, p.input.readUTF());
                return true;
            }
            case MAP: {
                byte kind = p.input.readByte();
                Game.hideWaiting();
                // Any other kind only closes the waiting notice.
                if (kind == 8) {
                    WorldScreen.getInstance().loadCityMap();
                } else if (kind == 3) {
                    WorldScreen.sendRouteCommand();
                }
                return true;
            }
            case PLAYER_INFO:
            case REFRESH_PLAYER: {
                int id = p.input.readInt();
                Stats stats = new Stats();
                stats.health = p.input.readInt();
                stats.strength = p.input.readInt();
                stats.defense = p.input.readInt();
                stats.agility = p.input.readInt();
                stats.intellect = p.input.readInt();
                stats.luck = p.input.readInt();
                stats.attackBonus = p.input.readInt();
                stats.attackPercent = p.input.readInt();
                WorldScreen.getInstance().updateStats(id, stats);
                // The bag is read only for -108 about oneself. A -115, or a -108 about someone
                // else, ends after the eight stats.
                if (p.type == PLAYER_INFO && id == Nothing.main.GameMidlet.player.id) {
                    // One's own profile also carries the bag: it opens the items and shop tabs.
                    Vector bag = new Vector();
                    int n = p.input.readByte();
                    for (int i = 0; i < n; i++) {
                        // Each bag entry is a bare item code wrapped in an ItemRecord.
                        bag.addElement(new ItemRecord(p.input.readShort()));
                    }
                    WorldScreen.getInstance().setTradeItems(bag);
                }
                return true;
            }
            case ITEM_ACTION:
            case ITEM_ACTION_CODE: {
                int id = p.input.readInt();
                WorldScreen.toggleItem(id, p.input.readShort());
                return true;
            }
            case SHOP: {
                byte type = p.input.readByte();
                // Only type -1 is the table shop. Every other type goes to showItemChoices with
                // the longer layout.
                if (type == -1) {
                    String title = p.input.readUTF();
                    Game.hideWaiting();
                    WorldScreen.getInstance().showTableShop(title, p.input.readByte());
                    return true;
                }
                int code = p.input.readInt();
                String title = p.input.readUTF();
                // The size is a signed byte: a count above 127 is negative, and new short[] then
                // throws NegativeArraySizeException.
                short[] ids = new short[p.input.readByte()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = p.input.readShort();
                }
                int count = p.input.readInt();
                // labels are read before commands, and each is its own byte-counted list.
                String[] labels = readStrings(p);
                String[] commands = readStrings(p);
                WorldScreen.showItemChoices(type, code, title, ids, count, labels, commands);
                return true;
            }
            case OPTIONS: {
                int actionType = p.input.readInt();
                int messageId = p.input.readInt();
                String title = p.input.readUTF();
                Game.hideWaiting();
                WorldScreen.showOptions(actionType, messageId, title, readStrings(p));
                return true;
            }
            case TOPUP_LIST: {
                int n = p.input.readByte();
                Vector rows = new Vector();
                for (int i = 0; i < n; i++) {
                    TextTriple row = new TextTriple();
                    row.first = p.input.readUTF();
                    row.second = p.input.readUTF();
                    row.third = p.input.readUTF();
                    rows.addElement(row);
                }
                Game.hideWaiting();
                ShopMenuScreen shop = ShopMenuScreen.getInstance();
                // The shop is opened only when it is not already current, so a repeated list just
                // replaces its rows.
                if (Game.currentScreen != shop) {
                    shop.show(Game.currentScreen);
                }
                shop.setItems(rows);
                return true;
            }
            // These replies carry only a text: the waiting notice closes and the text shows.
            case FOLLOW:
            case USE_ITEM:
            case PURCHASE:
            case SERVER_TOPUP:
            case CARD:
            case PASSWORD: {
                String text = p.input.readUTF();
                Game.hideWaiting();
                Game.showMessage(text);
                return true;
            }
        }
        return false;
    }

    /**
     * A count of 0 gives an empty array. The count is signed, as in the item ids above.
     */
    private static String[] readStrings(Packet p) throws IOException {
        String[] out = new String[p.input.readByte()];
        for (int i = 0; i < out.length; i++) {
            out[i] = p.input.readUTF();
        }
        return out;
    }
}
