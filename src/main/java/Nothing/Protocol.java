package Nothing;

/**
 * Command ids and reply codes that the tree does not fix itself: the account replies, and every
 * request that RequestSender sends. The client (RequestSender, PacketHub) and the stand-in server
 * (stubs/stub/StandInServer) both read them from here, so each id has one meaning in one place.
 * Ids fixed by the tree (PacketSender, CitySender, TableSender, the handlers) are not here.
 *
 * Frame: b id, u16 length, payload (NetworkConnection.send, PacketReader.run).
 */
public final class Protocol {

    /** Key exchange (ConnectTask, PacketReader): client sends it empty, server answers b n, [b]n. */
    public static final byte KEY = -27;

    // Account commands. The reply to each comes back under the same id.
    /** C: i clientId (the hotline hash, LoginScreen.reportLogin). No reply. */
    public static final byte CLIENT_ID = -28;
    /** C: utf user, utf password, utf version. S: b result; OK: PLAYER, WORLD; else utf message. */
    public static final byte LOGIN = -29;
    /** C: utf user, utf password (SubmitInfoAction). S: b result, utf message. */
    public static final byte REGISTER = -30;
    /** C: b mode, b n, [s code]n (the built avatar). S: b result; OK: WORLD; else utf message. */
    public static final byte AVATAR = -31;

    /**
     * S only, sent before the LOGIN reply: the item catalogue (Assets.items), which the avatar
     * builder and the shops read. s n, n x (s id, b category, b mode, b status, utf name,
     * i price, i price2, i shop id, s style value); then the table shop's entries
     * (Assets.tableEntries, which WorldScreen.showTableShop lists by kind when a SHOP reply of type -1
     * comes): s m, m x (s entry id, b kind, s icon (Assets.icons index), i price, utf name).
     * An entry is bought with CitySender.sendIdRequest (-21 i entry id; entry ids are below the
     * player ids, so the server tells it from a friend request), answered by -38 s entry id,
     * i money left (WorldScreen.applyTableBuyResult), or s -1 alone when the money does not reach.
     */
    public static final byte ITEMS = -32;

    /** Result byte of the account replies. */
    public static final byte OK = 0;
    /**
     * Any result other than OK or NO_AVATAR is followed by a utf message in the LOGIN, REGISTER
     * and AVATAR replies.
     */
    public static final byte FAILED = 1;
    /** LOGIN only: the account is right but has no avatar yet; PLAYER follows, then build it. */
    public static final byte NO_AVATAR = 2;

    // PLAYER = i id, utf name, b n, [s part]n, s x, s y, b level, b (100 - hp), s spriteId
    //          (the record WorldHandler.readPlayerInfo reads).
    // WORLD  = b region, b subRegion, s x, s y, b n, n x PLAYER (WorldScreen.enterRegion's arguments).

    // Requests sent through RequestSender (C to S). Payloads are the arguments in call order.
    /**
     * b kind, utf text ("" for none): 2 name, 3 menu, 4 support message, 5 hotline, 6 server menu.
     * S (decoded by PacketHub): b kind, utf text; kind 5 gives the hotline number, the others a
     * message to show.
     */
    public static final byte SERVICE = -100;
    /**
     * b track index (music download). S (decoded by PacketHub): b track, utf name, i len,
     * [b]len MIDI bytes; len 0 means none sent, so the player is offered the track by name.
     */
    public static final byte MUSIC = -101;
    /** i list (rankings: 9, 10, 11). */
    public static final byte RANKING = -102;
    /** i player or channel id, utf text (private message). */
    public static final byte PRIVATE_MESSAGE = -103;
    /** utf card type, utf serial, utf code (scratch-card top-up). */
    public static final byte CARD = -104;
    /** i item code, i mode. */
    public static final byte USE_ITEM = -105;
    /** i map request. */
    public static final byte MAP = -106;
    /** b mode. */
    public static final byte MODE = -107;
    /** i player id (own profile). */
    public static final byte PLAYER_INFO = -108;
    /** b direction. */
    public static final byte DIRECTION = -109;
    /** i inviting player's id, b answer (1 accept, 2 decline). */
    public static final byte RESPOND = -110;
    /** i code: a pose, or a facing + 100. */
    public static final byte POSE = -111;
    /** b index. */
    public static final byte RELEASE = -112;
    /** i target, b item, i animation. */
    public static final byte CONFIRM = -113;
    /** utf old, utf new (change password). */
    public static final byte PASSWORD = -114;
    /** i player id. */
    public static final byte REFRESH_PLAYER = -115;
    /** i code. */
    public static final byte CODE = -116;
    /** i player id. */
    public static final byte LOBBY = -117;
    /** i player id. */
    public static final byte SHOP = -118;
    /** i panel id, i target entity id (-1 for none). */
    public static final byte TARGET = -119;
    /** i value. */
    public static final byte RESUME = -120;
    /** i value. */
    public static final byte RETURN = -121;
    /** b mode, i cell id. */
    public static final byte CELL = -122;
    /**
     * i entity id. HistoryAction sends it for the selected player whose id is above 2000000000 (an
     * NPC: WorldScreen.update puts that key up only for those); the NPC answers with a SHOP reply
     * (type 0 its goods, type -1 a table-shop list) or an OPTIONS reply (same id as this request).
     */
    public static final byte USE_TARGET = -123;
    /** i index. */
    public static final byte SELECT_INDEX = -124;
    /** i item, b type, i task, b extra. */
    public static final byte SEND_ITEM = -125;
    /** b on/off, i argument, s item code. */
    public static final byte ITEM_ACTION = -126;
    /** s item code, b action. */
    public static final byte ITEM_ACTION_CODE = -127;
    /** i list kind (room list, GamePickerScreen.openGame). */
    public static final byte LIST = -128;

    /**
     * Constants only; the private constructor keeps the class from being instantiated elsewhere.
     * Ids are signed bytes, so the request ids from -100 down to -128 reach Byte.MIN_VALUE and
     * none can go lower.
     */
    private Protocol() {
    }
}
